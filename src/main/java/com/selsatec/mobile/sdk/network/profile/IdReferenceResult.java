/*
 * Wraps an identity document verification state; its IdentityDocumentStatus.isVerified is true
 * only when status equals approved.
 */
package com.selsatec.mobile.sdk.network.profile;

public class IdReferenceResult {

  private UserInfoResult.UserResult.IdentityDocumentStatus identity_document_verification;

  public UserInfoResult.UserResult.IdentityDocumentStatus getIdentity_document_verification() {

    return identity_document_verification;
  }
}
