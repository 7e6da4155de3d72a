/*
 * Shows the About screen with a fixed layout and title, and opens an about video when the user
 * taps its image.
 */
package com.selsatec.seller.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.selsatec.seller.R;
import com.selsatec.seller.data.analytics.annotation.TrackScreen;

public class AboutFragment extends BaseFragment {

  public static AboutFragment create() {
    AboutFragment fragment = new AboutFragment();
    return fragment;
  }

  @TrackScreen("About Selsatec")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return super.onCreateWithLayout(inflater, container, R.layout.fragment_about);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setTitle(R.string.label_about);
  }

  @OnClick(R.id.ivVideoAbout)
  public void onVideoClicked(View view) {
    // The video id comes from a string resource and is used for both the app link and the web
    // link.
    String id = getString(R.string.youtube_about_id);
    try {
      // Tries the vnd.youtube scheme first. If no app handles that scheme, startActivity throws
      // ActivityNotFoundException, which sends control to the web URL below.
      Intent intent = new Intent(
          Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
      startActivity(intent);
    } catch (ActivityNotFoundException ex) {
      // No YouTube app installed, fall back to the browser
      Intent intent = new Intent(
          Intent.ACTION_VIEW,
          Uri.parse("http://www.youtube.com/watch?v=" + id));
      startActivity(intent);
    }
  }

}
