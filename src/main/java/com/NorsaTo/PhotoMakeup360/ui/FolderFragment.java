/*
 * Lists the files of the Meitu folder on external storage in a grid. Tapping a file opens it in
 * ShareImage, and a long press deletes it after the user confirms. onViewCreated fills the
 * fileName list once. The inner ImageAdapter holds that same list, so the click, delete and row
 * code all index it by grid position. Each of them rebuilds the full path as root + DEFAULT_PATH +
 * "/" + name. A delete changes only the file and that list, then asks the adapter to redraw.
 */
package com.NorsaTo.PhotoMakeup360.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.NorsaTo.PhotoMakeup360.R;
import com.NorsaTo.PhotoMakeup360.baseclass.BaseActivity;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class FolderFragment extends Fragment {

	File imageDir,imageDir1;
	GridView gridView;
	ImageAdapter adapter;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	String root;
	/**
	 * Appended to the external storage root to form the folder path, and followed by "/" and a
	 * file name to form each image path.
	 */
	private static final String DEFAULT_PATH = "/"+"Meitu";
	File[] subFiles;
	Bitmap crop_bitmap;
	String name=null,file_name;
	 File[] mediaFiles;
	String[] filecheck;
	/**
	 * Entry names in listing order; index i is grid position i, and the adapter reads this same
	 * object.
	 */
	ArrayList <String> fileName=new ArrayList<String>();
	Context mContext; 
	View view;
	ImageView back;
	MediaPlayer md;
	String ptr;
	
	
	

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without attaching, since onCreateView returns the view and the container adds
		// it. The title is set again on every creation.
		view = inflater.inflate(R.layout.folderlayout, container,false);
		((BaseActivity)getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.folder));
		return view;		
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		gridView=(GridView)view.findViewById(R.id.gridView1);
		
		root = Environment.getExternalStorageDirectory().toString();
		imageDir = new File(root + DEFAULT_PATH);
	
		if(imageDir.length()==0){
			Snackbar.make(gridView,"No Image Stored!",Snackbar.LENGTH_SHORT).show();
		}
		// listFiles returns null when the path is not a readable directory. The length check below
		// then throws inside the try, the exception is printed, and the grid is built over an
		// empty list.
		mediaFiles=imageDir.listFiles(); 
		
		try {
			if(mediaFiles.length>0){					
				for (File x : mediaFiles) {
					fileName.add(readFileName(x));									
				}
				filecheck=imageDir.list();
			}else{
				Snackbar.make(gridView,"No Image Stored!",Snackbar.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Built only after the list is filled, so the first draw already counts every name.
		adapter=new ImageAdapter(getActivity(),fileName);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The position indexes fileName directly because the adapter counts that list. For
				// example, position 3 holding "a.jpg" opens root + "/Meitu/a.jpg".
				String imageName=fileName.get(position);
				String imagePath=root+DEFAULT_PATH+"/"+imageName;
				if (imagePath!=null)
				{
					Bundle bundle=new Bundle();
					bundle.putString("path", imagePath);
					((BaseActivity)getActivity()).launchSubActivity(ShareImage.class.getName(), bundle);
				}
			}
		});
		
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true consumes the long press, so the item click does not also open the
				// image.
				showDeleteDialog(view.getContext(),getResources().getString(R.string.deleted),position);
				return true;
			}	
		});
	}
	@Override
	@SuppressLint("ShowToast")
	public void onCreate(Bundle savedInstanceState) {
		// The host must be a SubActivity for the cast that follows; onCreateView and onDestroy
		// also cast it to BaseActivity.
		super.onCreate(savedInstanceState);
		((SubActivity)getActivity()).connectioncheck();
	}
    	
	public String readFileName(File f){
		return f.getName();
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public static Bitmap getVideoFrame(String videoPath) {
		// ThumbnailUtils returns null when no frame can be read from the path.
		return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
	}

	@SuppressLint({"InlinedApi","NewApi"})
	public void showDeleteDialog(Context context, String message,  final int pos) {
		// Kept in a final local so the Cancel listener can dismiss this same dialog.
		final AlertDialog alertDialog = new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_DARK).create();

		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							String imageName=fileName.get(pos);
							String imagePath=root+DEFAULT_PATH+"/"+imageName;
							File imageFile= new File (imagePath);
							if(imageFile.exists()){
								// The entry is removed only when the file existed and was
								// deleted, which keeps list indexes matching grid positions. The
								// adapter shares this list, so the notify below is enough to redraw.
								if(imageFile.delete())
									fileName.remove(pos);
							}
							else{
								Snackbar.make(gridView,"Not Exist!",Snackbar.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}							
						// Runs after every outcome, including a missing file or a caught
						// exception, so the grid redraws from the current list.
						adapter.notifyDataSetChanged();
						gridView.invalidateViews();
					}
				});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"Cancel",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		
		alertDialog.setMessage(message);
		alertDialog.show();

	}

	// Recursively deletes the folder's contents, then the folder itself
	public static void deleteFolder(File folder) {
		// listFiles gives null for a plain file or an unreadable folder, so such an argument skips
		// the loop and goes straight to the final delete.
		File[] files = folder.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					deleteFolder(f);
				} else {
					f.delete();
				}
			}
		}
		folder.delete();
	}

	/**
	 * getCount reads the list passed to the constructor, while getView reads the outer fileName.
	 * Both refer to the same object, which keeps the count and the rows in step.
	 */
	public class ImageAdapter extends BaseAdapter
	{
	
		ArrayList<String> fileNames;
		LayoutInflater inflater;
		Bitmap bitmap;
		BitmapFactory.Options options;
		
		public ImageAdapter(Context context,ArrayList<String> fileName)
		{
			this.fileNames = fileName;
			// The context is stored in the fragment's mContext field, not in the adapter.
			mContext = context;
			
		}
		
		public int getCount() {
			return fileNames.size();
		}
		
		public Object getItem(int i)
		{
			// Returns the position rather than the name; code that needs the name reads fileName.
			return i;
		}
		
		public long getItemId(int i) 
		{
			
			return i;
		}
		
		@SuppressLint("ViewHolder")
		public View getView(final int i, View view, ViewGroup parent) 
		{
			// A new row is inflated on every call and the recycled view is ignored. Glide loads
			// the file asynchronously and shows the white_alpha colour until the image is ready.
			View row = getActivity().getLayoutInflater().inflate(R.layout.item, parent,false);
			ImageView imageView = (ImageView)row.findViewById(R.id.slide);
			TextView textview = (TextView)row.findViewById(R.id.textslide);
			
			String imageName=fileName.get(i);
			textview.setText(imageName);
			String imagePath = root+DEFAULT_PATH+"/"+imageName;
			Glide.with(getActivity()).load(imagePath).placeholder(R.color.white_alpha).into(imageView);
			return row;
		}
		
	}


	/**
	 * Hides the host's action bar before teardown, while getActivity still returns the host.
	 */
	@Override
	public void onDestroy() {
		((BaseActivity)getActivity()).getSupportActionBar().hide();
		super.onDestroy();
	}

	
}
