/*
 * Builds a two-pane image picker: a list of folders, each shown by one of its images, and a grid
 * of the images in the chosen folder. onCreateView first collects sample images from the storage
 * root and then from DCIM. It then calls loadFolderImages once per folder to record image counts,
 * and shows the first folder's images in the grid. A folder tap refills the shared
 * folderImagePaths list. A grid tap either returns at once, when the activity allows one photo, or
 * appends to the static selectedImagePaths shown in a horizontal strip. The next button returns
 * the selection once the minimum is met, and onDestroy clears the static selection and resets
 * listpos.
 */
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
 * images of the chosen folder. Selections accumulate in the static selectedImagePaths list.
 */
public class AllFolder extends Fragment {
    /**
     * Computed once when the class loads, as the external storage root plus "/DCIM/", ending in a
     * slash.
     */
    public static final String CAMERA_IMAGE_BUCKET_NAME =
            Environment.getExternalStorageDirectory().toString() + "/DCIM/";
    /**
     * Static, so the selection outlives a single view and is shared by every instance until
     * onDestroy clears it; 20 is only an initial capacity.
     */
    public static ArrayList<String> selectedImagePaths = new ArrayList<String>(20);
    public static HorizontalListView selectedStrip;
    /**
     * Parallel to folderSampleImages: entry i holds the number of images in the folder of sample
     * i.
     */
    public static ArrayList<Integer> folderImageCounts;
    public static BGridViewAdapter selectedStripAdapter;
    public static TextView selectedCountText;
    /**
     * Points at the most recently created fragment, set in onCreateView.
     */
    public static AllFolder allfol;
    /**
     * Index of the last tapped folder row; onDestroy puts it back to 0.
     */
    public static int listpos = 0;
    static Bitmap[] photoicon;
    public static Bitmap photo;
    /**
     * Static, so the folder last resolved by loadFolderImages is shared across instances and
     * reused when an entry has no slash.
     */
    static String currentFolderPath;
    static int pos;
    public int EXACT_SELECTION_PHOTOS = 5;
    /**
     * Each entry is an image path, and its folder is found by cutting off the last path segment.
     */
    public ArrayList<String> folderSampleImages;
    /**
     * A single list instance that loadFolderImages clears and refills; the grid adapter is built
     * over this same instance.
     */
    public ArrayList<String> folderImagePaths;
    Boolean check = true;
    int a = 1, click = 1;
    GridAdopter imageGridAdapter;
    MyGridAdapter folderListAdapter;
    View view1;
    String fotoname;
    TextView noimage;
    ImageView next;
    LinearLayout allview, bottomlayout;
    ListView folderListView;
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

        // Screen size is kept in fields for resize, which fits photos to the width and to the
        // height minus 200 px.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        bottomlayout = (LinearLayout) view.findViewById(R.id.bottomlayout);
        noimage = (TextView) view.findViewById(R.id.noimage);
        view1 = view.findViewById(R.id.view1);
        // Copies the activity's Click value into this fragment's click field when the view is
        // created.
        click = ((GalleryActivity) getActivity()).Click;
        allfol = this;
        folderSampleImages = new ArrayList<String>();
        String targetPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File targetDirector = new File(targetPath);

        // Order matters: addStorageRootSamples clears the list and addDcimSamples only appends, so
        // swapping them would drop the root samples.
        addStorageRootSamples();
        addDcimSamples();
        allview = (LinearLayout) view.findViewById(R.id.allview);


        // No sample means no folder with a direct .jpg, .png or .jpeg image was found; only the
        // empty message shows, and no list, grid or button listeners are set.
        if (folderSampleImages.size() == 0) {
            noimage.setVisibility(View.VISIBLE);
            view1.setVisibility(View.GONE);


        } else {
            // With a one-photo limit the first grid tap returns, so the bottom selection strip and
            // next button area are hidden.
            if (((GalleryActivity) getActivity()).maxSelectionPhotos == 1) {
                bottomlayout.setVisibility(View.GONE);

            } else {
                bottomlayout.setVisibility(View.VISIBLE);

            }
            noimage.setVisibility(View.GONE);
            view1.setVisibility(View.VISIBLE);
            // Must exist before loadFolderImages runs, because that method clears it.
            folderImagePaths = new ArrayList<String>();
            gridView = (GridView) view.findViewById(R.id.gridView);

            folderImageCounts = new ArrayList<Integer>(folderSampleImages.size());

            // loadFolderImages returns the same list each time, so the count is read immediately after
            // each call. folderImageCounts[i] is the image count of folderSampleImages[i].
            for (int o = 0; o < folderSampleImages.size(); o++) {

                folderImagePaths = loadFolderImages(o);
                folderImageCounts.add(folderImagePaths.size());
            }

            selectedCountText = (TextView) view.findViewById(R.id.selcectphoto);
            // The starting text reports a selected count of zero next to the required number.
            selectedCountText.setText("Please select at least " + ((GalleryActivity) getActivity()).exactSelectionPhotos + " Image" + "(0)");
            folderListView = (ListView) view.findViewById(R.id.list);
            folderListAdapter = new MyGridAdapter(getActivity(), folderSampleImages);
            folderListView.setAdapter(folderListAdapter);
            // After the counting loop the shared list holds the last folder's images, so folder 0
            // is reloaded before the grid first shows.
            if (folderImagePaths != null) {
                folderImagePaths = loadFolderImages(0);

                imageGridAdapter = new GridAdopter(getActivity(), folderImagePaths);
                gridView.setAdapter(imageGridAdapter);
                gridView.invalidateViews();
                imageGridAdapter.notifyDataSetChanged();
            }

            folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // pos and listpos both record the tapped row; pos is static and listpos is
                    // public static.
                    pos = position;

                    // Refills the same list instance in place, then a fresh adapter is set so the
                    // grid redraws from position 0.
                    folderImagePaths = loadFolderImages(position);

                    imageGridAdapter = new GridAdopter(getActivity(), folderImagePaths);
                    gridView.setAdapter(imageGridAdapter);
                    gridView.invalidateViews();
                    imageGridAdapter.notifyDataSetChanged();

                    // The folder list is redrawn after each tap, as well as the grid.
                    folderListView.invalidateViews();
                    folderListAdapter.notifyDataSetChanged();
                    listpos = position;

                }
            });
            selectedStrip = (HorizontalListView) view.findViewById(R.id.hlvCustomList);


            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // One-photo mode: the tapped path is added and the activity finishes right
                    // away, returning selected_images plus the tapped grid position.
                    if (((GalleryActivity) getActivity()).maxSelectionPhotos == 1) {
                        selectedImagePaths.add(folderImagePaths.get(position));
                        Intent result = new Intent();
                        Bundle b = new Bundle();
                        b.putStringArrayList("selected_images", selectedImagePaths);
                        b.putInt("position", position);
                        result.putExtras(b);
                        getActivity().setResult(Activity.RESULT_OK, result);
                        getActivity().supportFinishAfterTransition();
                    } else if (selectedImagePaths.size() >= ((GalleryActivity) getActivity()).maxSelectionPhotos) {
                        // At the limit the tap only shows a message. For example, with a maximum
                        // of 5 and 5 chosen, a sixth tap shows "Max 5 image" and adds nothing.
                        Snackbar.make(folderListView, "Max " + ((GalleryActivity) getActivity()).maxSelectionPhotos + " image", Snackbar.LENGTH_SHORT).show();
                    } else {
                        // No duplicate check: tapping the same image twice adds its path twice and
                        // counts twice toward the limits.
                        selectedImagePaths.add(folderImagePaths.get(position));
                        // The strip adapter is rebuilt on every add so the horizontal list
                        // reflects the current selectedImagePaths contents.
                        selectedStripAdapter = new BGridViewAdapter(getActivity(), R.layout.bgrid_item, selectedImagePaths);
                        selectedStrip.setAdapter(selectedStripAdapter);
                        selectedStripAdapter.notifyDataSetChanged();
                        selectedStrip.invalidate();
                        a = 2;

                    }

                }
            });

            next = (ImageView) view.findViewById(R.id.next);
            next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Minimum check: with exactSelectionPhotos 3 and 2 chosen, the tap shows
                    // "Select Min 3 Image!!" and the activity stays open.
                    if (selectedImagePaths.size() < ((GalleryActivity) getActivity()).exactSelectionPhotos) {
                        Snackbar.make(folderListView, "Select Min " + ((GalleryActivity) getActivity()).exactSelectionPhotos + " Image!!", Snackbar.LENGTH_SHORT).show();
                    } else {
                        if (selectedImagePaths.size() <= 0 || selectedImagePaths == null) {
                            Snackbar.make(folderListView, "Corrupted Images,Select other images!", Snackbar.LENGTH_SHORT).show();
                        } else {
                            // Only multi-photo mode returns here, since one-photo mode already
                            // finished on the grid tap; position is always 0 in this result.
                            if (((GalleryActivity) getActivity()).maxSelectionPhotos > 1) {
                                Intent result = new Intent();
                                Bundle b = new Bundle();
                                b.putStringArrayList("selected_images", selectedImagePaths);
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
     * True only when primary external storage is removable and mounted read-write or read-only;
     * non-removable storage gives false whatever its state.
     */
    public boolean externalMemoryAvailable() {
        if (android.os.Environment.isExternalStorageRemovable()) {
            String state = Environment.getExternalStorageState();
            return state.equals(Environment.MEDIA_MOUNTED) || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        }
        return false;
    }

    /**
     * Rows on screen come from the ListView's children. Other rows are built fresh by the adapter
     * with no recycled view, so they are not attached to the list. Example: first visible 10 with
     * 5 children covers 10 to 14, so 12 returns child 2 and 20 comes from the adapter.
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
     * Builds one item per entry accepted by ImageFileFilter. A subdirectory holding at least one
     * image or subdirectory becomes a folder item with no bitmap. Any other entry is decoded, and
     * BitmapFactory returns null for files it cannot decode.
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
                // inSampleSize 2 halves each side, a quarter of the pixels: a 4000x3000 file
                // decodes to 2000x1500.
                bmOptions.inSampleSize = 2;
                final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), bmOptions);
                items.add(new GridViewItem(file.getAbsolutePath(), false, bitmap));
            }
        }
        return items;
    }

    /**
     * Case-sensitive and limited to two suffixes: "a.JPG" and "a.jpeg" fail here, though the
     * folder scans below accept ".jpeg".
     */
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

    private class ImageFileFilter implements FileFilter {
        @Override
        public boolean accept(File file) {
            // Directories pass so createGridItems can turn non-empty subfolders into folder items.
            return file.isDirectory() || isImageFile(file.getAbsolutePath());
        }
    }

    /**
     * Fills folderSampleImages with one image path per folder, not the folder path itself. The first entry
     * is the first image found directly in the storage root. Each later entry is the first image
     * inside a non-hidden top-level entry. Clears the list first, so it must run before addDcimSamples.
     */
    public ArrayList<String> addStorageRootSamples() {
        if (!folderSampleImages.isEmpty()) {
            folderSampleImages.clear();
        }

        String targetPath = Environment
                .getExternalStorageDirectory()
                .getAbsolutePath();

        File targetDirector = new File(targetPath);

        // listFiles returns null when the path is not a readable directory, and the list is then
        // returned with whatever it held after clearing.
        File[] files = targetDirector.listFiles();
        if (files == null) {
            return folderSampleImages;
        }
        // First pass: at most one sample from the root itself, the first matching file in listing
        // order, which File.listFiles does not sort.
        for (File file : files) {

            if (file.getName().endsWith(".jpg") ||
                    file.getName().endsWith(".png") ||
                    file.getName().endsWith(".jpeg")) {
                folderSampleImages.add(file.getAbsolutePath());
                break;
            }
        }

        for (File file : files) {

            // The last "/" segment equals the entry's name, so names starting with "." are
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
                        // For a plain file listFiles gives null and nothing is added. For a folder
                        // only its direct children are checked: /sdcard/Pictures holding a.png and
                        // sub/b.jpg contributes /sdcard/Pictures/a.png.
                        File[] image = folder.listFiles();

                        if (image != null) {
                            for (File img : image) {
                                if (img.getName().endsWith(".jpg") ||
                                        img.getName().endsWith(".png") ||
                                        img.getName().endsWith(".jpeg")) {
                                    // The break keeps one sample per folder. Folders with no
                                    // direct image add nothing, so list indexes do not line up
                                    // with top-level entries.
                                    folderSampleImages.add(img.getAbsolutePath());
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
        return folderSampleImages;

    }


    /**
     * Does not clear folderSampleImages. It appends one sample image per DCIM subfolder to whatever
     * addStorageRootSamples left, so call order matters.
     */
    public ArrayList<String> addDcimSamples() {

        // DCIM's own direct files are not sampled here; only its subfolders, such as DCIM/Camera,
        // each add their first direct image.
        String targetPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).toString();

        File targetDirector = new File(targetPath);

        File[] files = targetDirector.listFiles();
        if (files == null) {
            return folderSampleImages;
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
                                    folderSampleImages.add(img.getAbsolutePath());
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
        return folderSampleImages;

    }

    /**
     * Lists the images in the folder of folderSampleImages entry position, reusing and returning the same
     * folderImagePaths instance. folderImagePaths must be non-null before the call. position must be a valid
     * index, or get throws.
     */
    public ArrayList<String> loadFolderImages(int position) {

        if (!folderImagePaths.isEmpty()) {
            folderImagePaths.clear();
        }

        // The folder is the sample image path minus its last segment. For example,
        // /sdcard/DCIM/a.jpg gives /sdcard/DCIM. currentFolderPath is static. If the entry has no "/", it
        // keeps the folder from the previous call.
        if (folderSampleImages.get(position) != null && folderSampleImages.get(position).length() > 0) {

            int endIndex = folderSampleImages.get(position).lastIndexOf("/");
            if (endIndex != -1) {
                currentFolderPath = folderSampleImages.get(position).substring(0, endIndex);

            }
        }
        File targetDirector = new File(currentFolderPath);
        // Only direct children are listed, and suffixes are case-sensitive, so IMG_1.JPG or images
        // in subfolders are not included.
        File[] files = targetDirector.listFiles();
        if (files == null) {
            return folderImagePaths;
        }

        for (File file : files) {

            if (file.getName().endsWith(".jpg") ||
                    file.getName().endsWith(".png") ||
                    file.getName().endsWith(".jpeg")) {
                folderImagePaths.add(file.getAbsolutePath());
            }
        }
        return folderImagePaths;

    }


    /**
     * Returns a new bitmap sized to the rotated bounds with filtering on. For example, 400x300
     * rotated by 90 gives 300x400; the input bitmap is left as it was.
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
        // Height limit is the screen height less 200 px, with the width limit the full screen
        // width.
        float hr = height - 200;

        // Both ratios are fixed from the original size, so every branch keeps the aspect ratio.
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

        // Sizes are truncated to int, and filtering is off, so scaling uses nearest-neighbour
        // sampling.
        photo = Bitmap.createScaledBitmap(photo, (int) wd, (int) he, false);


        return photo;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static selection means the next picker view starts with nothing chosen.
        if (selectedImagePaths != null && !selectedImagePaths.isEmpty())
            selectedImagePaths.clear();

        if (folderImagePaths != null && !folderImagePaths.isEmpty()) {
            folderImagePaths.clear();
        }

        // Resets the remembered folder row so a new picker starts at the first folder.
        listpos = 0;

    }
}
