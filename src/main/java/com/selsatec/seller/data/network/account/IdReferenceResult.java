/*
 * Response for createIdReference holding a verification status that AccountNetworkManager does not
 * read; it sets uploaded true, verified false and a null message locally instead.
 */
package com.selsatec.seller.data.network.account;

public class IdReferenceResult {

    private UserInfoResult.User.IdentityDocumentStatus identity_document_verification;

    public UserInfoResult.User.IdentityDocumentStatus getIdentity_document_verification() {
        return identity_document_verification;
    }

    public void setIdentity_document_verification(UserInfoResult.User.IdentityDocumentStatus identity_document_verification) {
        this.identity_document_verification = identity_document_verification;
    }
}
