package com.NorsaTo.PhotoMakeup360.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.NorsaTo.PhotoMakeup360.R;
import com.NorsaTo.PhotoMakeup360.adapter.BGridViewAdapter;
import com.NorsaTo.PhotoMakeup360.adapter.GridAdopter;
import com.NorsaTo.PhotoMakeup360.adapter.MyGridAdapter;
import com.NorsaTo.PhotoMakeup360.baseclass.BaseActivity;
import com.example.horizontallistview.HorizontalListView;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Gallery picker fragment. The left list shows one sample image per folder and the grid shows the
 * images of the chosen folder. Selections accumulate in the static sdcard list.
 */
public class AllFolder extends Fragment {
    public static final String CAMERA_IMAGE_BUCKET_NAME =
            Environment.getExternalStorageDirectory().toString() + "/DCIM/";
    /**
     * Static, so selections outlive a single fragment instance. onDestroy empties it so the next
     * picker starts with nothing selected.
     */
    public static ArrayList<String> sdcard = new ArrayList<String>(20);
    public static HorizontalListView hlvSimple;
    public static ArrayList<Integer> datesize;
    public static BGridViewAdapter gridAdapter1;
    public static TextView selcectphoto;
    public static AllFolder allfol;
    public static int listpos = 0;
    static Bitmap[] photoicon;
    public static Bitmap photo;
    static String newstr;
    static int pos;
    public int EXACT_SELECTION_PHOTOS = 5;
    public ArrayList<String> folderpath;
    public ArrayList<String> gvImgpath;
    Boolean check = true;
    int a = 1, click = 1;
    GridAdopter adapter1;
    MyGridAdapter adapter2;
    View view1;
    String fotoname;
    TextView noimage;
    ImageView next;
    LinearLayout allview, bottomlayout;
    ListView listviewopen;
    GridView gridView;
    Bitmap[] photo1;
    Uri selectedImage;
    ExifInterface exif;
    int height, width;
    File file, newDir;
    String pathnew;
    FileOutputStream out;
    Uri fileUri;
    String s;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((GalleryActivity) getActivity()).connectioncheck();
        View view = inflater.inflate(R.layout.video_folder,
                container, false);

        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.choosephoto);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        bottomlayout = (LinearLayout) view.findViewById(R.id.bottomlayout);
        noimage = (TextView) view.findViewById(R.id.noimage);
        view1 = (View) view.findViewById(R.id.view1);
        click = ((GalleryActivity) getActivity()).Click;
        allfol = this;
        folderpath = new ArrayList<String>();
        String targetPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File targetDirector = new File(targetPath);

        allData();
        allData2();
        allview = (LinearLayout) view.findViewById(R.id.allview);


        // With no folders, only the empty message is shown and no list, grid or button handlers
        // are attached.
        if (folderpath.size() == 0) {
            noimage.setVisibility(View.VISIBLE);
            view1.setVisibility(View.GONE);


        } else {
            // In single-pick mode a grid tap returns at once, so the bottom selection bar is not
            // needed.
            if (((GalleryActivity) getActivity()).maxSelectionPhotos == 1) {
                bottomlayout.setVisibility(View.GONE);

            } else {
                bottomlayout.setVisibility(View.VISIBLE);

            }
            noimage.setVisibility(View.GONE);
            view1.setVisibility(View.VISIBLE);
            // Must exist before allDataImage runs, because that method clears it.
            gvImgpath = new ArrayList<String>();
            gridView = (GridView) view.findViewById(R.id.gridView);

            datesize = new ArrayList<Integer>(folderpath.size());

            // allDataImage returns the same list each time, so the count is read immediately after
            // each call. datesize[i] is the image count of folderpath[i].
            for (int o = 0; o < folderpath.size(); o++) {

                gvImgpath = allDataImage(o);
                datesize.add(gvImgpath.size());
            }

            selcectphoto = (TextView) view.findViewById(R.id.selcectphoto);
            selcectphoto.setText("Please select at least " + ((GalleryActivity) getActivity()).exactSelectionPhotos + " Image" + "(0)");
            listviewopen = (ListView) view.findViewById(R.id.list);
            adapter2 = new MyGridAdapter(getActivity(), folderpath);
            listviewopen.setAdapter(adapter2);
            if (gvImgpath != null) {
                // The grid starts on the first folder's images.
                gvImgpath = allDataImage(0);

                adapter1 = new GridAdopter(getActivity(), gvImgpath);
                gridView.setAdapter(adapter1);
                gridView.invalidateViews();
                adapter1.notifyDataSetChanged();
            }

            listviewopen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    pos = position;

                    gvImgpath = allDataImage(position);

                    adapter1 = new GridAdopter(getActivity(), gvImgpath);
                    gridView.setAdapter(adapter1);
                    gridView.invalidateViews();
                    adapter1.notifyDataSetChanged();

                    listviewopen.invalidateViews();
                    adapter2.notifyDataSetChanged();
                    listpos = position;

                }
            });
            hlvSimple = (HorizontalListView) view.findViewById(R.id.hlvCustomList);


            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Single-pick mode adds the tapped path and finishes straight away. "position"
                    // is the index within the current folder's grid.
                    if (((GalleryActivity) getActivity()).maxSelectionPhotos == 1) {
                        sdcard.add(gvImgpath.get(position));
                        Intent result = new Intent();
                        Bundle b = new Bundle();
                        b.putStringArrayList("selected_images", sdcard);
                        b.putInt("position", position);
                        result.putExtras(b);
                        getActivity().setResult(Activity.RESULT_OK, result);
                        getActivity().supportFinishAfterTransition();
                    } else if (sdcard.size() >= ((GalleryActivity) getActivity()).maxSelectionPhotos) {
                        Snackbar.make(listviewopen, "Max " + ((GalleryActivity) getActivity()).maxSelectionPhotos + " image", Snackbar.LENGTH_SHORT).show();
                    } else {
                        sdcard.add(gvImgpath.get(position));
                        // The strip adapter is rebuilt on every add so the horizontal list
                        // reflects the current sdcard contents.
                        gridAdapter1 = new BGridViewAdapter(getActivity(), R.layout.bgrid_item, sdcard);
                        hlvSimple.setAdapter(gridAdapter1);
                        gridAdapter1.notifyDataSetChanged();
                        hlvSimple.invalidate();
                        a = 2;

                    }

                }
            });

            next = (ImageView) view.findViewById(R.id.next);
            next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Requires at least exactSelectionPhotos before returning. The result is sent
                    // only in multi-pick mode, with "position" fixed at 0.
                    if (sdcard.size() < ((GalleryActivity) getActivity()).exactSelectionPhotos) {
                        Snackbar.make(listviewopen, "Select Min " + ((GalleryActivity) getActivity()).exactSelectionPhotos + " Image!!", Snackbar.LENGTH_SHORT).show();
                    } else {
                        if (sdcard.size() <= 0 || sdcard == null) {
                            Snackbar.make(listviewopen, "Corrupted Images,Select other images!", Snackbar.LENGTH_SHORT).show();
                        } else {
                            if (((GalleryActivity) getActivity()).maxSelectionPhotos > 1) {
                                Intent result = new Intent();
                                Bundle b = new Bundle();
                                b.putStringArrayList("selected_images", sdcard);
                                b.putInt("position", 0);
                                result.putExtras(b);
                                getActivity().setResult(Activity.RESULT_OK, result);
                                getActivity().supportFinishAfterTransition();

                            }
                        }
                    }
                }

            });
        }


        return view;
    }

    /**
     * True only when storage is removable and mounted, either read-write or read-only.
     */
    public boolean externalMemoryAvailable() {
        if (android.os.Environment.isExternalStorageRemovable()) {
            String state = Environment.getExternalStorageState();
            return state.equals("mounted") || state.equals("mounted_ro");
        }
        return false;
    }

    /**
     * A visible row is returned as its existing child view. An off-screen row is asked from the
     * adapter instead.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * Directories become entries only if they contain at least one entry the filter accepts.
     * Because the filter accepts directories, an empty subfolder is enough.
     */
    private List<GridViewItem> createGridItems(String directoryPath) {
        List<GridViewItem> items = new ArrayList<GridViewItem>();

        File[] files = new File(directoryPath).listFiles(new ImageFileFilter());


        for (final File file : files) {
            if (file.isDirectory() && file.listFiles(new ImageFileFilter()).length > 0) {
                items.add(new GridViewItem(file.getAbsolutePath(), true, null));
            } else {
                // Decode at half size to save memory
                final BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                // A sample size of 2 halves each dimension, so 4000x3000 decodes to 2000x1500, a
                // quarter of the pixels.
                bmOptions.inSampleSize = 2;
                final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), bmOptions);
                items.add(new GridViewItem(file.getAbsolutePath(), false, bitmap));
            }
        }
        return items;
    }

    private boolean isImageFile(String filePath) {
        if (filePath.endsWith(".jpg") || filePath.endsWith(".png"))
            return true;
        else
            return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Accepts directories so they can be browsed into. Only .jpg and .png files pass here, not
     * .jpeg.
     */
    private class ImageFileFilter implements FileFilter {
        @Override
        public boolean accept(File file) {
            return file.isDirectory() || isImageFile(file.getAbsolutePath());
        }
    }

    /**
     * Fills folderpath with one image path per folder, not the folder path itself. The first entry
     * is the first image found directly in the storage root. Each later entry is the first image
     * inside a non-hidden top-level entry. Clears the list first, so it must run before allData2.
     */
    public ArrayList<String> allData() {
        if (!folderpath.isEmpty()) {
            folderpath.clear();
        }

        String ExternalStorageDirectoryPath = Environment
                .getExternalStorageDirectory()
                .getAbsolutePath();

        String targetPath = ExternalStorageDirectoryPath;

        File targetDirector = new File(targetPath);

        File[] files = targetDirector.listFiles();
        if (files == null) {
            return folderpath;
        }
        for (File file : files) {

            // Stops at the first match, so the root folder is represented once.
            if (file.getName().endsWith(".jpg") ||
                    file.getName().endsWith(".png") ||
                    file.getName().endsWith(".jpeg")) {
                folderpath.add(file.getAbsolutePath());
                break;
            }
        }

        for (File file : files) {

            // The last path segment is the entry name. Entries starting with "." are hidden and
            // skipped.
            String[] separated = file.toString().split("/");
            if (!separated[separated.length - 1].startsWith(".")) {
                System.out.println("Right: " + separated[separated.length - 1]);
                if (file.getName().endsWith(".jpg") &&
                        file.getName().endsWith(".png") &&
                        file.getName().endsWith(".jpeg")) {
                    System.out.println("Wrong: " + file.toString());


                } else {
                    try {
                        File folder = new File(file.getAbsolutePath());
                        System.out.println("Happy" + folder);
                        File[] image = folder.listFiles();

                        if (image != null) {
                            for (File img : image) {
                                if (img.getName().endsWith(".jpg") ||
                                        img.getName().endsWith(".png") ||
                                        img.getName().endsWith(".jpeg")) {
                                    folderpath.add(img.getAbsolutePath());
                                    break;
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return folderpath;

    }


    /**
     * Does not clear folderpath. It appends one sample image per DCIM subfolder to whatever
     * allData left, so call order matters.
     */
    public ArrayList<String> allData2() {

        String ExternalStorageDirectoryPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).toString();

        String targetPath = ExternalStorageDirectoryPath;

        File targetDirector = new File(targetPath);

        File[] files = targetDirector.listFiles();
        if (files == null) {
            return folderpath;
        }
        for (File file : files) {

            String[] separated = file.toString().split("/");
            if (!separated[separated.length - 1].startsWith(".")) {
                System.out.println("Right: " + separated[separated.length - 1]);
                if (file.getName().endsWith(".jpg") &&
                        file.getName().endsWith(".png") &&
                        file.getName().endsWith(".jpeg")) {
                    System.out.println("Wrong: " + file.toString());


                } else {
                    try {
                        File folder = new File(file.getAbsolutePath());
                        File[] image = folder.listFiles();

                        if (image != null) {
                            for (File img : image) {
                                if (img.getName().endsWith(".jpg") ||
                                        img.getName().endsWith(".png") ||
                                        img.getName().endsWith(".jpeg")) {
                                    folderpath.add(img.getAbsolutePath());
                                    break;
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return folderpath;

    }

    /**
     * Lists the images in the folder of folderpath entry position, reusing and returning the same
     * gvImgpath instance. gvImgpath must be non-null before the call. position must be a valid
     * index, or get throws.
     */
    public ArrayList<String> allDataImage(int position) {

        if (!gvImgpath.isEmpty()) {
            gvImgpath.clear();
        }

        // The folder is the sample image path minus its last segment. For example,
        // /sdcard/DCIM/a.jpg gives /sdcard/DCIM. newstr is static. If the entry has no "/", it
        // keeps the folder from the previous call.
        if (folderpath.get(position) != null && folderpath.get(position).length() > 0) {

            int endIndex = folderpath.get(position).lastIndexOf("/");
            if (endIndex != -1) {
                newstr = folderpath.get(position).substring(0, endIndex);

            }
        }
        File targetDirector = new File(newstr);
        File[] files = targetDirector.listFiles();
        if (files == null) {
            return gvImgpath;
        }

        for (File file : files) {

            // Suffix checks are case-sensitive, so names such as .JPG are not listed.
            if (file.getName().endsWith(".jpg") ||
                    file.getName().endsWith(".png") ||
                    file.getName().endsWith(".jpeg")) {
                gvImgpath.add(file.getAbsolutePath());
            }
        }
        return gvImgpath;

    }


    /**
     * Returns a new filtered bitmap rotated by angle degrees. The input bitmap is left as is.
     */
    public static Bitmap rotate(Bitmap in, int angle) {
        int w = in.getWidth();
        int h = in.getHeight();

        Matrix mtx = new Matrix();
        mtx.postRotate(angle);
        in = Bitmap.createBitmap(in, 0, 0, w, h, mtx, true);

        return in;
    }


    /**
     * Fits the photo to the screen width, keeping its aspect ratio, with 200 px of height kept
     * back. Example on a 1080x1920 screen, where the height limit is 1720: 2160x1440 scales to
     * 1080x720, 600x1800 to 573x1720, 540x360 is enlarged to 1080x720, and 540x1500 to 619x1720.
     */
    public Bitmap resize(Bitmap photo) {

        float wd = (float) photo.getWidth();
        float he = (float) photo.getHeight();
        float wr = width;
        float hr = height - 200;

        float rat1 = wd / he;
        float rat2 = he / wd;

        // Width is checked first. A height derived from the width is then held to the height
        // limit as well.
        if (wd > wr) {
            wd = wr;
            he = rat2 * wd;
        } else if (he > hr) {
            he = hr;
            wd = rat1 * he;
        } else {
            wd = wr;
            he = rat2 * wd;
        }
        if (he > hr) {
            he = hr;
            wd = rat1 * he;
        }

        photo = Bitmap.createScaledBitmap(photo, (int) wd, (int) he, false);


        return photo;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sdcard != null && !sdcard.isEmpty())
            sdcard.clear();

        if (gvImgpath != null && !gvImgpath.isEmpty()) {
            gvImgpath.clear();
        }

        // listpos is static, so it is reset so the next picker starts at the first folder.
        listpos = 0;

    }
}
