/*
 * Uploads a lot photo as a multipart form and records the server's answer in the local database.
 * uploadPhoto builds a single "file" part and sends it through the photos API of NetworkManager.
 * It parses the raw response body into a LotPhotoResult with NetworkManager's Gson, then updates
 * the photo row with a URL built from the returned original path. The caller's callback receives
 * either the parsed result with a null offset, or a failure with code -1.
 */
package com.selsatec.mobile.sdk.network.managers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.managers.LotPhotoDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.LotPhoto;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.lots.LotPhotoResult;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("unused")
public class LotPhotoNetworkManager {

    /**
     * Obtained once in the constructor from the context given to the first getInstance call.
     */
    private LotPhotoDatabaseManager mLotPhotoDatabaseManager;
    private final NetworkManager mNetworkManager;
    private static LotPhotoNetworkManager sInstance;

    public static LotPhotoNetworkManager getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new LotPhotoNetworkManager(context);
        }
        return sInstance;
    }

    private LotPhotoNetworkManager(@NonNull Context context) {
        mLotPhotoDatabaseManager = LotPhotoDatabaseManager.getInstance(context);
        mNetworkManager = NetworkManager.getInstance();
    }

    public Call<ResponseBody> uploadPhoto(@NonNull final File file,
                                          @NonNull final LotPhoto lotPhoto,
                                          final NetworkManager.NetworkCallback<LotPhotoResult> networkCallback) {
        // The form field is named "file", and the file's absolute path is sent as the part's file
        // name. The content type is the generic image type rather than one derived from the file.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getAbsolutePath(),
                okhttp3.RequestBody.create(MediaType.parse("image/*"), file));

        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(part)
                .build();

        // The request is made with a plain Retrofit Call, not a SelsatecAsyncCall, so success and
        // failure handling is done entirely in the callback below.
        Call<ResponseBody> call = mNetworkManager.getSelsatecPhotosApi().uploadPhoto(body);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LotPhotoResult lotPhotoResult = null;
                try {
                    // The body is read as a string so the same JSON can be both parsed and stored
                    // alongside the new URL.
                    String responseJson = response.body().string();
                    lotPhotoResult = NetworkManager.getGson().fromJson(responseJson, LotPhotoResult.class);
                    if (lotPhotoResult != null) {
                        // The stored URL is a fixed asset host prefix joined with the original
                        // path from the response. The lot id comes from the LotPhoto passed in, so
                        // its lot must be set.
                        mLotPhotoDatabaseManager.updatePhotoUrl(lotPhoto.getId(), lotPhoto.getLot().getId(), "http://assets.selsatec.nl/" + lotPhotoResult.getFile().getOriginalPath(), responseJson);
                    }
                } catch (Exception e) {
                    // Any exception during reading, parsing or storing discards the result, so the
                    // caller sees a failure even if the server accepted the upload.
                    e.printStackTrace();
                    lotPhotoResult = null;
                }
                // A parse that yields null also falls through to the failure path below.
                if (lotPhotoResult != null) {
                    networkCallback.onSuccess(lotPhotoResult, null);
                    return;
                }
                // Response failures and exceptions both report code -1 with no further detail.
                networkCallback.onFailure(-1, null);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport errors report the same -1 code as response failures, so the caller
                // cannot tell the two apart.
                networkCallback.onFailure(-1, null);
            }
        });

        // The call returned is the same one already enqueued above.
        return call;
    }

}
