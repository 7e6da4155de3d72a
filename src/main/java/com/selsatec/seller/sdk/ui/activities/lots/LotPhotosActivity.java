/*
 * Shows a lot's photos in a three-column grid and lets the user add photos from the camera or
 * gallery, remove them, reorder them by dragging, and open one in a full-screen pager. A loader
 * reads the photos for the lot id given in the intent and hands them to the presenter, which calls
 * back into this view through the contract methods. Adding a photo runs as a chain: dialog choice,
 * permission check, permission result, camera or gallery launch, and finally onActivityResult.
 * Each user action is forwarded to the presenter rather than handled here.
 */
package com.selsatec.seller.sdk.ui.activities.lots;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.selsatec.mobile.sdk.BaseActivity;
import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.LotPhoto;
import com.selsatec.mobile.sdk.loaders.LotPhotosLoader;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.presenters.lots.LotPhotosActivityContract;
import com.selsatec.seller.sdk.presenters.lots.LotPhotosActivityPresenter;
import com.selsatec.seller.sdk.ui.adapters.BaseAdapter;
import com.selsatec.seller.sdk.ui.adapters.LotPhotosAdapter;
import com.selsatec.seller.sdk.ui.adapters.helpers.ItemTouchHelperCallback;
import com.selsatec.seller.sdk.ui.dialogs.LotPhotoBottomSheetDialog;
import com.selsatec.seller.sdk.ui.utils.IntentUtils;
import com.selsatec.seller.sdk.ui.utils.PermissionHelper;

import java.util.List;

public class LotPhotosActivity extends BaseActivity implements LotPhotosActivityContract.View {

  /**
   * Id for the single photos loader, so initLoader reuses the same loader after the activity is
   * recreated.
   */
  private static final int IMAGES_LOADER_ID = 1;
  private static final int NUMBER_COLUMNS = 3;

  /**
   * Presenter built in onCreate; all adapter, touch and loader callbacks forward to it.
   */
  private LotPhotosActivityContract.UserActions mUserActions;

  private LotPhotosAdapter mAdapter;
  private RecyclerView mRecyclerView;
  /**
   * Output location handed to the camera app; it is kept in instance state so a capture can still
   * be picked up if the activity is recreated while the camera is open.
   */
  private Uri mAddPhotoUri;
  /**
   * Camera or gallery launch held back while mStopped is true; onResume runs it once and clears
   * it.
   */
  private Runnable mPendingTask;

  private final LoaderManager.LoaderCallbacks<List<LotPhoto>> mImagesLoaderCallbacks
      = new LoaderManager.LoaderCallbacks<List<LotPhoto>>() {
    @Override
    public Loader<List<LotPhoto>> onCreateLoader(final int id, final Bundle bundle) {
      // Reads the lot from the same intent extra that start writes; a missing extra gives -1.
      return new LotPhotosLoader(LotPhotosActivity.this,
          getIntent().getLongExtra("ARG_LOT_ID", -1));
    }

    @Override
    public void onLoadFinished(final Loader<List<LotPhoto>> loader,
        final List<LotPhoto> lotPhotos) {

      mUserActions.onPhotosLoaded(lotPhotos);
    }

    @Override
    public void onLoaderReset(final Loader<List<LotPhoto>> loader) {
    }
  };

  public static void start(@NonNull final Context context, final long lotId) {
    final Intent starter = new Intent(context, LotPhotosActivity.class);
    starter.putExtra("ARG_LOT_ID", lotId);
    context.startActivity(starter);
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      mAddPhotoUri = savedInstanceState.getParcelable("STATE_ADD_PHOTO_URI");
    }
    setContentView(R.layout.activity_lot_photos_grid);
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    setTitle(R.string.title_photos);

    mRecyclerView = (RecyclerView) findViewById(R.id.photos_recycler_view);

    // Created before initLoader because a loader with cached data can deliver onLoadFinished at
    // once, and that callback dereferences mUserActions.
    mUserActions =
        new LotPhotosActivityPresenter(this, this, getIntent().getLongExtra("ARG_LOT_ID", -1));

    initAdapter();
    initRecyclerView();
    initTouchHelper();

    getSupportLoaderManager().initLoader(IMAGES_LOADER_ID, null, mImagesLoaderCallbacks);
  }

  private void initAdapter() {
    mAdapter = new LotPhotosAdapter(this, R.layout.holder_lot_photo);
    mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(final View view, final int position, final Object data) {
        // view type 1 is the "add photo" item
        if (mAdapter.getItemViewType(position) == 1) {
          mUserActions.onAddPhotoClick();
        } else {
          // Passes getAdjustedPosition rather than the raw adapter position, along with the image
          // view used as the shared element for the pager transition.
          mUserActions.onOpenPhotoClick(mAdapter.getAdjustedPosition(position),
              view.findViewById(R.id.image));
        }
      }
    });

    mAdapter.setOnImageRemovedListener(new LotPhotosAdapter.OnPhotoRemovedListener() {
      @Override
      public void onPhotoRemoved(final long lotPhotoId) {
        mUserActions.onPhotoRemoved(lotPhotoId);
      }
    });

    mAdapter.setOnItemsOrderChangedListener(new LotPhotosAdapter.OnItemsMovedListener() {
      @Override
      public void onItemsMoved() {
        mUserActions.onItemsMoved();
      }
    });
  }

  private void initRecyclerView() {
    mRecyclerView.setLayoutManager(new GridLayoutManager(this, NUMBER_COLUMNS));
    mRecyclerView.setAdapter(mAdapter);
    // Returning false lets the event continue to the RecyclerView and its ItemTouchHelper, so
    // dragging still works; ACTION_UP just reports the adapter's current order to the presenter
    // once the finger lifts.
    mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
          mUserActions.onMovingFinished(mAdapter.getItems());
        }

        return false;
      }
    });
  }

  private void initTouchHelper() {
    // ItemTouchHelperCallback drives drags against mAdapter, which in turn reports moves through
    // onItemsMoved.
    final ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(mAdapter);
    final ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
    touchHelper.attachToRecyclerView(mRecyclerView);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Launches postponed by openCameraCapture or openGallery happen here, once the activity is in
    // the foreground again.
    if (mPendingTask != null) {
      mPendingTask.run();
      mPendingTask = null;
    }
  }

  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("STATE_ADD_PHOTO_URI", mAddPhotoUri);
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode == Activity.RESULT_OK) {

      // New photos are keyed by the positions they will take after the current last item; for
      // example, with the last item at 4 and three gallery picks, the keys are 5, 6 and 7.
      int itemPosition = mAdapter.getLastItemPosition() + 1;

      SparseArray<Uri> photoUris = new SparseArray<>();

      // 1337 is the request code used by startCameraActivity.
      if (requestCode == 1337) {
        Uri photoUri;
        // A URI returned in the result is preferred; otherwise the EXTRA_OUTPUT location saved
        // before launch is used once and then cleared; with neither, nothing is reported.
        if (data != null && data.getData() != null) {
          photoUri = data.getData();
        } else if (mAddPhotoUri != null) {
          photoUri = mAddPhotoUri;
          mAddPhotoUri = null;
        } else {
          return;
        }
        photoUris.put(itemPosition, photoUri);
      } else if (requestCode == 1338 && data != null) {
        if (data.getClipData() != null) {
          int photoIndex = 0;
          for (int i = 0; i < data.getClipData().getItemCount(); i++) {
            Uri uri = data.getClipData().getItemAt(i).getUri();
            if (uri != null) {
              // photoIndex only advances for non-null URIs, so skipped entries leave no gaps; a
              // null second item among three gives keys n, n+1.
              photoUris.put(itemPosition + photoIndex, uri);
              photoIndex++;
            }
          }
        } else if (data.getData() != null) {
          photoUris.put(itemPosition, data.getData());
        }
      }

      // The presenter is only called when at least one URI was collected.
      if (photoUris.size() > 0) {
        mUserActions.onPhotosAdded(photoUris);
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      mUserActions.onBackClick();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Back goes to the presenter instead of finishing directly; the presenter ends the screen
   * through closeView.
   */
  @Override public void onBackPressed() {
    mUserActions.onBackClick();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Each returned permission is matched by name and its own grant result dispatched; permissions
    // other than camera and storage are ignored.
    for (int i = 0; i < permissions.length; i++) {
      String permission = permissions[i];

      if (permission.equals(Manifest.permission.CAMERA)) {
        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
          mUserActions.onCameraPermissionAccepted();
        } else {
          mUserActions.onCameraPermissionDenied();
        }
      } else if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
          mUserActions.onStoragePermissionAccepted();
        } else {
          mUserActions.onStoragePermissionDenied();
        }
      }
    }
  }

  @Override
  public void showCameraOrGalleryDialog() {
    LotPhotoBottomSheetDialog photoDialogFragment = new LotPhotoBottomSheetDialog();
    photoDialogFragment
        .setOnClickListener(new LotPhotoBottomSheetDialog.OnClickListener() {
          @Override
          public void onCameraButtonClick() {
            mUserActions.onTakePhotoFromCameraClick();
          }

          @Override
          public void onGalleryButtonClick() {
            mUserActions.onTakePhotoFromGalleryClick();
          }
        });

    showDialogFragment(photoDialogFragment, "LotPhotoBottomSheetDialog");
  }

  @Override
  public void showPhotos(@NonNull final List<LotPhoto> lotPhotos) {
    mAdapter.setItems(lotPhotos);
  }

  @Override
  public void checkCameraPermission() {
    // When checkPermission returns true, acceptance is reported straight away; otherwise this
    // class only reports it from onRequestPermissionsResult.
    if (PermissionHelper
        .checkPermission(this, 3, Manifest.permission.CAMERA,
            getString(R.string.permission_lot_camera_failed))) {
      mUserActions.onCameraPermissionAccepted();
    }
  }

  @Override
  public void checkStoragePermission() {
    if (PermissionHelper
        .checkPermission(this, 1,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            getString(R.string.permission_storage_failed))) {
      mUserActions.onStoragePermissionAccepted();
    }
  }

  @Override
  public void showOpenSettingsForCameraDialog() {
    // The settings dialog is shown only when Android says no rationale should be shown for the
    // permission.
    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
      PermissionHelper
          .showOpenSettingsDialog(this, getString(R.string.permission_lot_camera_failed_settings));
    }
  }

  @Override
  public void showOpenSettingsForStorageDialog() {
    if (!ActivityCompat
        .shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
      PermissionHelper
          .showOpenSettingsDialog(this, getString(R.string.permission_storage_failed_settings));
    }
  }

  @Override
  public void openCameraCapture() {
    // Starting another activity while stopped is postponed to onResume; a newer request overwrites
    // an older pending one.
    if (mStopped) {
      mPendingTask = new Runnable() {
        @Override
        public void run() {
          startCameraActivity();
        }
      };
    } else {
      startCameraActivity();
    }
  }

  @Override
  public void openGallery() {
    if (mStopped) {
      mPendingTask = new Runnable() {
        @Override
        public void run() {
          startGalleryActivity();
        }
      };
    } else {
      startGalleryActivity();
    }
  }

  @Override
  public void goToPhoto(final long lotId, final int photoPosition, @NonNull final View sharedView) {
    LotPhotosPagerActivity.start(this, lotId, photoPosition, true, sharedView);
  }

  @Override
  public void closeView() {
    finish();
  }

  @Nullable
  @Override
  protected BaseContract.UserActions getUserActions() {
    return mUserActions;
  }

  private void startCameraActivity() {
    Intent cameraIntent = IntentUtils.getCameraIntent(this);
    // If IntentUtils returns no intent, nothing is launched and no result will arrive.
    if (cameraIntent != null) {
      // Remembers where the camera was told to write the image, for results that come back without
      // a data URI.
      mAddPhotoUri = cameraIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
      startActivityForResult(cameraIntent, 1337);
    }
  }

  private void startGalleryActivity() {
    startActivityForResult(IntentUtils.getGalleryIntent(), 1338);
  }
}
