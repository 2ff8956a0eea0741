/*
 * Serves as the home screen: it wires six tiles and a privacy link to actions, loads an
 * interstitial ad, and routes picked images on to the editing screens. Tile clicks go through
 * openAction or openCamera, which check the storage and camera permissions before starting
 * GalleryActivity or CameraActivity. The static action and click fields remember the pending
 * request so onRequestPermissionsResult can replay it after a grant. Picks started with request
 * code 2 return to onActivityResult, which forwards the returned extras to ProEdit,
 * CollageTabFragment or Beauty according to action. The SINGLE_IMAGE and MULTI_IMAGE codes come
 * from separate pickers and branch on other click values.
 */
package com.NorsaTo.PhotoMakeup360.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.NorsaTo.PhotoMakeup360.MainActivity;
import com.NorsaTo.PhotoMakeup360.R;
import com.NorsaTo.PhotoMakeup360.baseclass.BaseActivity;
import com.NorsaTo.PhotoMakeup360.model.Frame;
import com.NorsaTo.PhotoMakeup360.model.SaveSerializableFile;
import com.NorsaTo.PhotoMakeup360.utility.AppUtilityMethods;
import com.NorsaTo.PhotoMakeup360.utility.PermissionsUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class MainPage extends Fragment implements View.OnClickListener {
	View view;
	/**
	 * These values are compared with equals in openAction and onActivityResult. openAction has
	 * branches for camera and gallery, but the tiles here pass only edit, beauty, folder and
	 * collage.
	 */
	public static final String ACTION_CAMERA = "CAMERA";
	public static final String ACTION_GALLERY = "GALLERY";
	public static final String ACTION_EDIT = "EDIT";	
	public static final String ACTION_FOLDER = "FOLDER";
	public static final String ACTION_BEAUTY = "ACT_BEAUTY";
	// Static like click, so an answer that reaches the MainPage rebuilt with its activity (a
	// rotation while the permission dialog is open) still finds the pending action.
	private static String action;
	public static final String ACTION_COLLAGE = "COLLAGE";
	/**
	 * Request codes for the two picker methods. The tile pickers use the literal 2 instead, which
	 * onActivityResult handles in its own branch.
	 */
	public static final int MULTI_IMAGE = 100;
	public static final int SINGLE_IMAGE = 200;
	/**
	 * Chooses which request a permission grant replays and which result branch runs. openAction
	 * resets it to 0 and the camera tile sets it to 2. Because it is static, every MainPage
	 * instance shares it.
	 */
	static int click;
	/**
	 * Static, so the rate tile shows whichever ad the latest onCreateView created.
	 */
	static InterstitialAd interstitial; 
	



	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mainpagefragment, container, false);
		((BaseActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		((BaseActivity)getActivity()).showDoneItem(false);
		((BaseActivity)getActivity()).showSettingsItem(false);
		((BaseActivity)getActivity()).getSupportActionBar().hide();
		((BaseActivity)getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

		view.findViewById(R.id.editlayout).setOnClickListener(this);
		view.findViewById(R.id.cameralayout).setOnClickListener(this);
		view.findViewById(R.id.beautify).setOnClickListener(this);
		view.findViewById(R.id.collagelayout).setOnClickListener(this);
		view.findViewById(R.id.folderlayout).setOnClickListener(this);
		view.findViewById(R.id.rate).setOnClickListener(this);

		// A new ad object is created and loaded on every view creation; the rate tile shows it
		// only once isLoaded reports true.
		interstitial = new InterstitialAd(getActivity());
		interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));
		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest1);


		((MainActivity)getActivity()).connectioncheck();
		
		TextView privacy = (TextView) view.findViewById(R.id.privacy);
		privacy.setText(Html.fromHtml("Privacy Policy"));

		privacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri webpage = Uri.parse("http://policy.example/Privacy-Policy.txt");
				Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
				// Checking resolveActivity first avoids the ActivityNotFoundException that
				// startActivity would throw when no app can view the link.
				if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
					startActivity(intent);
				}
			}
		});

		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.editlayout:
				openAction(ACTION_EDIT);
				break;
			case R.id.beautify:
				openAction(ACTION_BEAUTY);
				break;
			case R.id.folderlayout:
				openAction(ACTION_FOLDER);
				break;
			case R.id.cameralayout:
				// Set before openCamera so that a grant replays the camera rather than the last
				// stored action.
				click = 2;
				openCamera();
				break;
			case R.id.collagelayout:
				openAction(ACTION_COLLAGE);
				break;

			case R.id.rate:
				// The ad shows only if it has already loaded, and the store page opens either way.
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
				AppUtilityMethods.getInstance().showAppInPlayStore(getActivity());
				break;

		}
	}

	public void openAction(String action) {
		click=0;
		// Stored before any permission check so that a later grant can replay this same action.
		this.action = action;
		if(action.equals(ACTION_CAMERA)){
			if (PermissionsUtility.getInstance().checkCameraPermission(getActivity())) {
				// For ACTION_CAMERA the method only runs the two checks and starts nothing.
				if (PermissionsUtility.getInstance().checkStoragePermission(getActivity())) {}
			}
		}else if(action.equals(ACTION_GALLERY)){
			if (PermissionsUtility.getInstance().checkStoragePermission(getActivity())) {
				Intent intent = new Intent(getActivity(),GalleryActivity.class);
				startActivity(intent);
			}
		}else if(action.equals(ACTION_COLLAGE)){
			if (PermissionsUtility.getInstance().checkStoragePermission(getActivity())) {
				Intent intent = new Intent(getActivity(),GalleryActivity.class);
				intent.putExtra("is_multi_select", true);
				// Beauty and edit below require exactly one image.
				intent.putExtra("max_select_images", SaveSerializableFile.maxSelectionPhotos);
				// Every tile picker uses request code 2, so onActivityResult picks the target
				// screen from action rather than from the code.
				startActivityForResult(intent, 2);
			}
		}else if(action.equals(ACTION_FOLDER)){
			if (PermissionsUtility.getInstance().checkStoragePermission(getActivity())) {
				((BaseActivity)getActivity()).launchSubActivity(FolderFragment.class.getName(), null);
			}
		}else if(action.equals(ACTION_BEAUTY)){
			if (PermissionsUtility.getInstance().checkStoragePermission(getActivity())) {
				Intent intent = new Intent(getActivity(),GalleryActivity.class);
				intent.putExtra("is_multi_select", true);
				intent.putExtra("exact_select_images", 1);	
				intent.putExtra("max_select_images", 1);	
				startActivityForResult(intent, 2);
			}
		}else if(action.equals(ACTION_EDIT)){
			if (PermissionsUtility.getInstance().checkStoragePermission(getActivity())) {
				Intent intent = new Intent(getActivity(),GalleryActivity.class);
				intent.putExtra("is_multi_select", true);
				intent.putExtra("exact_select_images", 1);	
				intent.putExtra("max_select_images", 1);	
				startActivityForResult(intent, 2);
			}
		}
	}

	/**
	 * Passes the current click to the gallery and uses SINGLE_IMAGE, so its result reaches the
	 * click-based branch of onActivityResult.
	 */
	void openSingleImagePicker() {
		if (PermissionsUtility.getInstance().checkStoragePermission(getActivity())) {
			Intent intent = new Intent(getActivity(),GalleryActivity.class);
			intent.putExtra("is_multi_select", true);
			intent.putExtra("exact_select_images", 1);
			intent.putExtra("max_select_images", 1);
			intent.putExtra("click", click);
			startActivityForResult(intent, SINGLE_IMAGE);
		}
	}
	/**
	 * Allows up to maxSelectionPhotos images; onActivityResult acts on a MULTI_IMAGE result only
	 * when click is 1.
	 */
	void  openCollagePicker(){
		if (PermissionsUtility.getInstance().checkStoragePermission(getActivity())) {
			Intent intent = new Intent(getActivity(),GalleryActivity.class);
			intent.putExtra("is_multi_select", true);
			intent.putExtra("exact_select_images", 1);		
			intent.putExtra("max_select_images", SaveSerializableFile.maxSelectionPhotos);		
			intent.putExtra("click", click);
			startActivityForResult(intent,MULTI_IMAGE);
		}
	}

	void openCamera(){
		// Storage is checked first, the camera check runs only once storage passes, and
		// CameraActivity starts only when both pass.
		if (PermissionsUtility.getInstance().checkStoragePermission(getActivity())) {
			if (PermissionsUtility.getInstance().checkCameraPermission(getActivity())) {
				Intent intent = new Intent(getActivity(),CameraActivity.class);
				startActivity(intent);
			}
		}


	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Both permission codes are treated alike. On a grant, the pending request is replayed
		// according to click: 0 means action, 2 means camera, 1 means collage, and any other value
		// means the single-image picker.
		switch (requestCode) {
			case PermissionsUtility.STORAGE_PERMISSION:
			case PermissionsUtility.CAMERA_PERMISSION:
				// An empty results array, which Android delivers when the request is interrupted,
				// counts as a denial. Only the first permission's result is read.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (click == 0) {
						openAction(action);
					} else if (click == 2) {
						openCamera();
					}else if(click==1){
						openCollagePicker();
					}else {
						openSingleImagePicker();
					}
				} else {
					// The snackbar is anchored to the collage tile found in the inflated view.
					Snackbar.make(view.findViewById(R.id.collagelayout), "Please give permission to accesss.", Snackbar.LENGTH_SHORT).show();
				}
				break;
		}
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == SINGLE_IMAGE) {
			if (resultCode == Activity.RESULT_OK) {
				if (click == 12) {
					ArrayList<String> selectedPaths=intent.getStringArrayListExtra("selected_images");
					Bundle b = new Bundle();
					b.putString("path",selectedPaths.get(0));
				} else if(click==9){
					ArrayList<String> selectedPaths=intent.getStringArrayListExtra("selected_images");
					Bundle b = new Bundle();
					b.putString("path",selectedPaths.get(0));
				}else if (click == 10) {
					ArrayList<String> selectedPaths=intent.getStringArrayListExtra("selected_images");
					Bundle bundle=new Bundle();
					bundle.putBoolean("isFromWelcome", true);
					// Width and height both take widthPixels, so a 1080-pixel-wide screen gives a
					// 1080 by 1080 frame built from the first selected path.
					BaseActivity.selectedFrame = new Frame();
					DisplayMetrics display = AppUtilityMethods.getInstance().getDisplayMetrics(getActivity());
					BaseActivity.selectedFrame.reqWidth = display.widthPixels;
					BaseActivity.selectedFrame.reqHeight = display.widthPixels;
					BaseActivity.selectedFrame.setDetails(selectedPaths.get(0), null);
				}
			}
		}else if (requestCode == MULTI_IMAGE) {
			if (resultCode == Activity.RESULT_OK){
				if(click==1){
					ArrayList<String> selectedPaths=intent.getStringArrayListExtra("selected_images");
					Bundle bundle=new Bundle();
					bundle.putStringArrayList("", selectedPaths);
				}
			}
		}else if (resultCode == Activity.RESULT_OK && requestCode == 2) {

			// Each level is checked because the gallery may return no intent, no extras or no
			// list; in those cases nothing is launched.
			if (intent!=null && intent.getExtras()!=null  && intent.getExtras().containsKey("selected_images") ) {
				ArrayList<String> paths = intent.getExtras().getStringArrayList("selected_images");
				if (paths != null && paths.size() > 0) {
					// The whole extras bundle is forwarded, so the target screen receives the
					// paths under the same selected_images key.
					Bundle bundle = intent.getExtras();
					// Branches on the static action set by openAction; ACTION_FOLDER and any other
					// value launch nothing here.
					if (action.equals(ACTION_EDIT)){
						((BaseActivity) getActivity()).launchSubActivity(ProEdit.class.getName(), bundle);
					}else if (action.equals(ACTION_COLLAGE)){
						((BaseActivity) getActivity()).launchSubActivity(CollageTabFragment.class.getName(), bundle);
					}else if(action.equals(ACTION_BEAUTY)){
						((BaseActivity) getActivity()).launchSubActivity(Beauty.class.getName(), bundle);
					}

				}
			}
		}

	}


}
