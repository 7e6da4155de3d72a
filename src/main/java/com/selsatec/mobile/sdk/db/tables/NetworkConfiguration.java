/*
 * Holds the connection settings a client needs (base URL, user and device identity, token and
 * authorization header) as an ORMLite-mapped object built through the nested Builder. The token
 * and header pass through the default Encryption when set and through it again when read, so the
 * stored fields hold ciphertext whenever encryption is available and plaintext otherwise. Getters
 * fall back to the stored value when no Encryption exists or decryption returns null, so a
 * non-null field always comes back as a string.
 */
package com.selsatec.mobile.sdk.db.tables;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.utils.Encryption;
import com.j256.ormlite.field.DatabaseField;

public class NetworkConfiguration {

  /**
   * Row keys: a fresh object uses 0 by default, and setId can switch it to 1, so two
   * configurations can sit side by side as separate rows of the same table.
   */
  public static final long NETWORK_CONFIGURATION_ID = 0;
  public static final long NETWORK_CONFIGURATION_EXPERIMENTS_ID = 1;

  @DatabaseField(id = true)
  private long id = NETWORK_CONFIGURATION_ID;
  @DatabaseField
  private String baseURL;
  @DatabaseField
  private long userId;
  @DatabaseField
  private String userToken;
  @DatabaseField
  private String userAgent;
  @DatabaseField
  private String deviceId;
  @DatabaseField
  private String deviceClass;
  @DatabaseField
  private String authorizationHeader;

  public void setId(long id) {
    this.id = id;
  }

  public long getId() {
    return id;
  }

  /**
   * Returns the base URL, with a trailing slash appended when it is missing.
   *
   * @return the base URL.
   */
  public String getBaseURL() {
    // Example: "api/v1" becomes "api/v1/", "api/v1/" is returned unchanged, and null stays null.
    if (baseURL != null && !baseURL.endsWith("/")) {
      return baseURL + "/";
    }

    return baseURL;
  }

  public long getUserId() {
    return userId;
  }

  public String getUserToken() {
    // If decryption fails, the stored value is returned as is, which covers a token saved as
    // plaintext when no Encryption was available.
    if (userToken != null) {
      String decryptedUserToken = decrypt(userToken);
      if (decryptedUserToken != null) {
        return decryptedUserToken;
      }
    }

    return userToken;
  }

  public String getUserAgent() {
    return userAgent;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getDeviceClass() {
    return deviceClass;
  }

  /**
   * Gets the authorization header.
   *
   * @return the header to be used with API services that need authorization.
   */
  public String getAuthorizationHeader() {
    if (authorizationHeader != null) {
      String decryptedAuthorizationHeader = decrypt(authorizationHeader);
      if (decryptedAuthorizationHeader != null) {
        return decryptedAuthorizationHeader;
      }
    }

    return authorizationHeader;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Nullable
  private String decrypt(@NonNull String value) {
    Encryption encryption = Encryption.getDefault();
    if (encryption != null) {
      String decryptedValue = encryption.decryptOrNull(value);

      if (decryptedValue != null) {
        return decryptedValue;
      }
    }

    return null;
  }


  /**
   * Setters write straight into the one NetworkConfiguration created in the constructor, and build
   * returns that same instance, so setters called after build still change the returned object.
   */
  public static class Builder {
    private final NetworkConfiguration networkConfiguration;

    public Builder() {
      networkConfiguration = new NetworkConfiguration();
    }

    public Builder setBaseURL(@NonNull String baseURL) {
      networkConfiguration.baseURL = baseURL;
      return this;
    }

    public Builder setUserId(long userId) {
      networkConfiguration.userId = userId;
      return this;
    }

    public Builder setUserToken(@NonNull String userToken) {
      // Stores the plaintext token when encryption is unavailable or fails, which matches the
      // fallback in getUserToken.
      String encryptedToken = encrypt(userToken);
      networkConfiguration.userToken = encryptedToken != null ? encryptedToken : userToken;
      return this;
    }

    public Builder setUserAgent(@NonNull String userAgent) {
      networkConfiguration.userAgent = userAgent;
      return this;
    }

    public Builder setDeviceId(@NonNull String deviceId) {
      networkConfiguration.deviceId = deviceId;
      return this;
    }

    public Builder setDeviceClass(@NonNull String deviceClass) {
      networkConfiguration.deviceClass = deviceClass;
      return this;
    }

    public Builder setAuthorizationHeader(@NonNull String authorizationHeader) {
      String encryptedAuthorizationHeader = encrypt(authorizationHeader);
      networkConfiguration.authorizationHeader = encryptedAuthorizationHeader != null
          ? encryptedAuthorizationHeader
          : authorizationHeader;
      return this;
    }

    public NetworkConfiguration build() {
      return networkConfiguration;
    }

    @Nullable
    private String encrypt(@NonNull String value) {
      Encryption encryption = Encryption.getDefault();
      if (encryption != null) {
        String encryptedValue = encryption.encryptOrNull(value);
        if (encryptedValue != null) {
          return encryptedValue;
        }
      }

      return null;
    }
  }
}
