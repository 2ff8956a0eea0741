/*
 * Builds a fixed set of photo-collage layouts, tilted free-form frames and axis-aligned grid
 * tiles, and stores them with downloaded layout and sticker categories as one Java-serialized
 * object in an app-private file. getFrameList is the entry point for reading: it deserializes that
 * file, or falls back to setupFramList and writes the defaults when no file exists yet.
 * addLayoutDefinition and addSticker each load the stored object, change it and save it whole
 * again. getLayoutDefinitionsCategory and getStickersCategory merge incoming lists into a freshly
 * loaded copy without saving it. The remaining methods narrow lists by frame count or shape and
 * search them by id.
 */
package com.NorsaTo.PhotoMakeup360.model;

import android.content.Context;

import com.NorsaTo.PhotoMakeup360.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Reached only through getInstance. The file is the only state that persists between calls; the
 * instance itself caches nothing but the font list.
 */
public class SaveSerializableFile {

    /**
     * Upper bound that other code can read; it equals the largest frame count used by any layout
     * built below, and it matches the 1 to 9 range that getFrameList(Context, int) filters on.
     */
    public static final int maxSelectionPhotos = 9;
    /**
     * The same name is used to open, test and read the file, so all three calls must keep using
     * this constant. If it is renamed, data saved under the old name is no longer found, and
     * getFrameList falls back to a fresh default set.
     */
    private final String FILE_NAME = "FramesList";

    /**
     * Private, so instances come only from getInstance.
     */
    private SaveSerializableFile() {
    }

    /**
     * Holds the one lazily created instance; stays null until the first getInstance call.
     */
    private static SaveSerializableFile saveSerializableFile;

    /**
     * Creates the instance on first use and returns that same object on every later call, so the
     * fonts list it caches is shared by all callers.
     */
    public static SaveSerializableFile getInstance() {
        if (saveSerializableFile == null) {
            saveSerializableFile = new SaveSerializableFile();
        }
        return saveSerializableFile;
    }

    /**
     * Builds a complete default set from scratch on every call: 40 free layouts, then 58 grid
     * layouts, each as new objects. The order of the add calls is the order callers see in each
     * list, and the filters below keep that order. getFrameList calls this when the file is
     * missing or unreadable, so changes here reach existing installs only when their stored file
     * cannot be read.
     */
    public LayoutDefMain setupFramList(Context context) {
        // Free layouts use FreeFrame. Every FreeFrame below passes false and 0 as its fifth and
        // sixth arguments and FreeFrame.Gravity.CENTER as its last, so the four leading numbers
        // and the signed seventh argument are what distinguish one frame from another.
        ArrayList<LayoutDefinition> freeLayouts = new ArrayList<>();

        //Free Layout
        {
            //1.1
            {
                // 1.1 and 1.2 use the same frame and differ only in the sign of the seventh
                // argument (-20 against 20) and in the preview icon. 1.3 and 1.4 repeat that
                // pairing on the 450 by 700 canvas.
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(64, 54, 323, 342, false, 0, -20, FreeFrame.Gravity.CENTER));
                // The fourth and fifth arguments are the canvas width and height, as the WIDTH and
                // HEIGHT locals in grid block 6.3 show. The last argument is kept equal to the
                // number of frames added in the block, here 1. filterWithImageCount compares
                // framesCount against the requested photo count, so a mismatch would make a layout
                // show up for the wrong count.
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing1_1, 450, 450, 1));
            }

            //1.2
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(64, 54, 323, 342, false, 0, 20, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing1_2, 450, 450, 1));
            }

            //1.3
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(95, 246, 261, 384, false, 0, -20, FreeFrame.Gravity.CENTER));
                // 450f and 700f here and 450 and 700 in 1.4 reach the constructor as the same
                // values. Grid block 6.3 passes float WIDTH and HEIGHT to these parameters, so int
                // literals are widened and the suffix changes nothing.
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing1_3, 450f, 700f, 1));
            }

            //1.4
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(95, 246, 261, 384, false, 0, 20, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing1_4, 450, 700, 1));
            }

            //2.1
            {
                ArrayList<Frame> frames = new ArrayList<>();
                // Two-frame layouts add their frames in a fixed order. Each block makes a new list
                // and new frames, so values edited in one block never affect another block.
                frames.add(new FreeFrame(38, 153, 207, 207, false, 0, 15, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(205, 87, 207, 207, false, 0, -10, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing2_1, 450, 450, 2));
            }

            //2.2
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(58, 52, 207, 207, false, 0, -15, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(186, 204, 207, 207, false, 0, 5, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing2_2, 450, 450, 2));
            }

            //2.3
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(48, 141, 207, 207, false, 0, 10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(201, 140, 207, 207, false, 0, -5, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing2_3, 450, 450, 2));
            }

            //2.4
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(58, 155, 217, 217, false, 0, 25, FreeFrame.Gravity.CENTER));
                // Unlike 2.1 to 2.3, whose two frames are both 207 by 207, 2.4 pairs a 217 frame
                // with a smaller 134 frame; the last argument stays 2 because only the frame count
                // matters to that field.
                frames.add(new FreeFrame(238, 88, 134, 134, false, 0, -20, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing2_4, 450, 450, 2));
            }

            //2.5
            {
                ArrayList<Frame> frames = new ArrayList<>();
                // 2.5 to 2.8 are the two-frame layouts on the 450 by 700 canvas, so the second
                // numbers reach past 450; for example 296 + 300 = 596, which is still under 700.
                frames.add(new FreeFrame(34, 296, 190, 300, false, 0, 10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(232, 296, 190, 225, false, 0, -8, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing2_5, 450f, 700f, 2));
            }

            //2.6
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(46, 236, 190, 264, false, 0, 16, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(213, 345, 190, 275, false, 0, -10, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing2_6, 450f, 700f, 2));
            }

            //2.7
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(38, 344, 190, 264, false, 0, 10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(228, 338, 190, 275, false, 0, -10, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing2_7, 450f, 700f, 2));
            }

            //2.8
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(48, 326, 219, 303, false, 0, 12, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(237, 268, 158, 186, false, 0, -17, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing2_8, 450f, 700f, 2));
            }

            //3.1
            {
                ArrayList<Frame> frames = new ArrayList<>();
                // 3.1 and 3.2 use the same three sizes and the same seventh arguments (0, -15, 15)
                // and differ only in the first coordinates, 33 and 228 against 119 and 46.
                frames.add(new FreeFrame(33, 115, 221, 232, false, 0, 0, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(228, 28, 170, 179, false, 0, -15, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(228, 239, 170, 179, false, 0, 15, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing3_1, 450, 450, 3));
            }

            //3.2
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(119, 115, 221, 232, false, 0, 0, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(46, 28, 170, 179, false, 0, -15, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(46, 239, 170, 179, false, 0, 15, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing3_2, 450, 450, 3));
            }

            //3.3
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(46, 56, 170, 179, false, 0, 15, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(228, 56, 170, 179, false, 0, -12, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(152, 243, 170, 179, false, 0, -10, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing3_3, 450, 450, 3));
            }

            //3.4
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(37, 47, 125, 131, false, 0, 15, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(191, 24, 227, 239, false, 0, 0, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(27, 197, 227, 239, false, 0, 0, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing3_4, 450, 450, 3));
            }

            //3.5
            {
                ArrayList<Frame> frames = new ArrayList<>();
                // 3.5 to 3.8 move the three-frame arrangements onto the 700-high canvas; the last
                // frame here starts at 455, and 455 + 184 = 639, under 700.
                frames.add(new FreeFrame(38, 228, 227, 343, false, 0, 0, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(257, 248, 160, 184, false, 0, -10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(257, 455, 160, 184, false, 0, 13, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing3_5, 450, 700, 3));
            }

            //3.6
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(190, 288, 228, 243, false, 0, 0, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(38, 248, 160, 184, false, 0, -10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(38, 455, 160, 184, false, 0, 10, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing3_6, 450, 700, 3));
            }

            //3.7
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(54, 258, 166, 191, false, 0, 5, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(229, 258, 166, 191, false, 0, -10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(141, 460, 166, 191, false, 0, -8, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing3_7, 450, 700, 3));
            }

            //3.8
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(60, 238, 115, 133, false, 0, 15, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(216, 226, 205, 263, false, 0, 0, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(31, 382, 205, 263, false, 0, 0, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing3_8, 450, 700, 3));
            }

            //4.1
            {
                ArrayList<Frame> frames = new ArrayList<>();
                // Four-frame free layouts 4.1 to 4.5 use the 450 by 450 canvas and 4.6 to 4.10 use
                // 450 by 700, so a filter by count 4 returns both shapes together, ten layouts in
                // all.
                frames.add(new FreeFrame(43, 36, 121, 126, false, 0, 15, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(183, 36, 221, 232, false, 0, -12, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(43, 176, 221, 232, false, 0, 5, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(283, 282, 121, 126, false, 0, -12, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing4_1, 450, 450, 4));
            }

            //4.2
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(25, 85, 271, 276, false, 0, 0, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(250, 26, 221, 126, false, 0, 10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(250, 164, 221, 126, false, 0, -10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(250, 304, 221, 126, false, 0, 7, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing4_2, 450, 450, 4));
            }

            //4.3
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(30, 36, 188, 198, false, 0, -10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(229, 36, 188, 198, false, 0, 10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(57, 247, 161, 169, false, 0, 8, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(229, 247, 161, 169, false, 0, -5, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing4_3, 450, 450, 4));
            }

            //4.4
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(109, 3, 232, 273, false, 0, 0, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(22, 287, 128, 148, false, 0, 6, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(162, 287, 128, 148, false, 0, -5, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(302, 287, 128, 148, false, 0, 10, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing4_4, 450, 450, 4));
            }

            //4.5
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(143, 22, 161, 169, false, 0, -9, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(22, 144, 161, 169, false, 0, 6, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(264, 144, 161, 169, false, 0, 8, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(149, 255, 161, 169, false, 0, -5, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing4_5, 450, 450, 4));
            }

            //4.6
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(45, 241, 149, 121, false, 0, 10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(240, 238, 177, 248, false, 0, -10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(35, 384, 177, 248, false, 0, 10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(253, 511, 149, 121, false, 0, -5, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing4_6, 450, 700, 4));
            }

            //4.7
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(18, 253, 271, 368, false, 0, 0, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(250, 232, 221, 127, false, 0, 7, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(250, 371, 221, 127, false, 0, -10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(250, 512, 221, 127, false, 0, 12, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing4_7, 450, 700, 4));
            }

            //4.8
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(44, 221, 171, 235, false, 0, -6, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(237, 221, 171, 235, false, 0, 4, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(44, 464, 171, 185, false, 0, 4, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(235, 464, 171, 185, false, 0, -4, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing4_8, 450, 700, 4));
            }

            //4.9
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(129, 221, 194, 265, false, 0, 0, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(25, 492, 129, 155, false, 0, 6, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(162, 492, 129, 155, false, 0, -5, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(300, 492, 129, 155, false, 0, 7, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing4_9, 450, 700, 4));
            }

            //4.10
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(155, 225, 138, 169, false, 0, -8, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(30, 355, 138, 169, false, 0, 5, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(278, 355, 138, 169, false, 0, -8, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(161, 474, 138, 169, false, 0, 10, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing4_10, 450, 700, 4));
            }

            //5.1
            {
                ArrayList<Frame> frames = new ArrayList<>();
                // 5.1 uses five frames of equal size, 123 by 123, and differs only in position and
                // in the seventh argument.
                frames.add(new FreeFrame(159, 33, 123, 123, false, 0, -10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(20, 126, 123, 123, false, 0, 10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(302, 126, 123, 123, false, 0, -8, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(64, 276, 123, 123, false, 0, 5, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(260, 276, 123, 123, false, 0, -5, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing5_1, 450, 450, 5));
            }

            //5.2
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(19, 315, 123, 123, false, 0, 15, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(160, 253, 123, 171, false, 0, 0, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(302, 328, 123, 123, false, 0, -10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(81, 469, 123, 171, false, 0, 11, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(260, 469, 123, 171, false, 0, -20, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing5_2, 450, 700, 5));
            }

            //6.1
            {
                ArrayList<Frame> frames = new ArrayList<>();
                // The first six frames of 6.1 are repeated unchanged in 7.1, 8.1 and 9.1, which
                // only append frames at x 154: one at y 146, two at 95 and 253, three at 19, 163
                // and 306. Changing a shared frame means changing it in all four blocks, since
                // each block builds its own copies.
                frames.add(new FreeFrame(18, 13, 137, 133, false, 0, 7, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(18, 156, 137, 133, false, 0, -10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(18, 299, 137, 133, false, 0, 8, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(292, 13, 137, 133, false, 0, -10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(295, 156, 137, 133, false, 0, 10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(292, 299, 137, 133, false, 0, -9, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing6_1, 450, 450, 6));
            }

            //6.2
            {
                ArrayList<Frame> frames = new ArrayList<>();
                // The same rule links 6.2, 7.2, 8.2 and 9.2 on the 700-high canvas: six shared 119
                // by 133 frames, plus one, two or three appended at x 162, with a seventh argument
                // of 0.
                frames.add(new FreeFrame(18, 223, 119, 133, false, 0, 9, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(18, 366, 119, 133, false, 0, -12, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(18, 511, 119, 133, false, 0, 14, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(310, 223, 119, 133, false, 0, -10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(310, 366, 119, 133, false, 0, 15, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(310, 511, 119, 133, false, 0, -16, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing6_2, 450, 700, 6));
            }

            //7.1
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(18, 13, 137, 133, false, 0, 7, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(18, 156, 137, 133, false, 0, -10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(18, 299, 137, 133, false, 0, 8, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(292, 13, 137, 133, false, 0, -10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(295, 156, 137, 133, false, 0, 10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(292, 299, 137, 133, false, 0, -9, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(154, 146, 137, 133, false, 0, 0, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing7_1, 450, 450, 7));
            }

            //7.2
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(18, 198, 119, 133, false, 0, 9, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(18, 341, 119, 133, false, 0, -12, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(18, 486, 119, 133, false, 0, 14, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(310, 198, 119, 133, false, 0, -10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(309, 338, 119, 133, false, 0, 15, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(310, 486, 119, 133, false, 0, -16, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(162, 339, 119, 133, false, 0, 0, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing7_2, 450, 700, 7));
            }

            //8.1
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(18, 13, 137, 133, false, 0, 7, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(18, 156, 137, 133, false, 0, -10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(18, 299, 137, 133, false, 0, 8, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(292, 13, 137, 133, false, 0, -10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(295, 156, 137, 133, false, 0, 10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(292, 299, 137, 133, false, 0, -9, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(154, 95, 137, 133, false, 0, 0, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(154, 253, 137, 133, false, 0, 0, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing8_1, 450, 450, 8));
            }

            //8.2
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(18, 198, 119, 133, false, 0, 9, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(18, 341, 119, 133, false, 0, -12, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(18, 486, 119, 133, false, 0, 14, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(310, 198, 119, 133, false, 0, -10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(309, 338, 119, 133, false, 0, 15, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(310, 486, 119, 133, false, 0, -16, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(162, 281, 119, 133, false, 0, 0, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(162, 428, 119, 133, false, 0, 0, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing8_2, 450, 700, 8));
            }

            //9.1
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(18, 13, 137, 133, false, 0, 7, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(18, 156, 137, 133, false, 0, -10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(18, 299, 137, 133, false, 0, 8, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(292, 13, 137, 133, false, 0, -10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(295, 156, 137, 133, false, 0, 10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(292, 299, 137, 133, false, 0, -9, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(154, 19, 137, 133, false, 0, 0, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(154, 163, 137, 133, false, 0, 0, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(154, 306, 137, 133, false, 0, 0, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing9_1, 450, 450, 9));
            }

            //9.2
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new FreeFrame(18, 198, 119, 133, false, 0, 9, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(18, 341, 119, 133, false, 0, -12, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(18, 486, 119, 133, false, 0, 14, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(310, 198, 119, 133, false, 0, -10, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(309, 338, 119, 133, false, 0, 15, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(310, 486, 119, 133, false, 0, -16, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(162, 209, 119, 133, false, 0, 0, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(162, 353, 119, 133, false, 0, 0, FreeFrame.Gravity.CENTER));
                frames.add(new FreeFrame(162, 500, 119, 133, false, 0, 0, FreeFrame.Gravity.CENTER));
                freeLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.freeframing9_2, 450, 700, 9));
            }

        }


        // Grid layouts use the six-argument Frame, and every one below passes false and 0 last. In
        // most blocks the leading four numbers meet edge to edge, start plus span reaching the
        // next start, so the tiles fill the canvas. A few blocks such as 2.3 and 5.4 leave gaps on
        // purpose.
        ArrayList<LayoutDefinition> gridLayouts = new ArrayList<>();

        //1 square
        {
            //1.1
            {
                ArrayList<Frame> frames = new ArrayList<>();
                // A single tile spanning the whole 450 by 450 canvas.
                frames.add(new Frame(0, 0, 450, 450, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout1, 450, 450, 1));
            }
        }

        //2 square
        {
            //2.1
            {
                ArrayList<Frame> frames = new ArrayList<>();
                // Two halves side by side: 0 + 225 = 225, where the second tile starts, and 225 +
                // 225 = 450, the canvas edge. 2.2 is the same split turned across the other axis.
                frames.add(new Frame(0, 0, 225, 450, false, 0));
                frames.add(new Frame(225, 0, 225, 450, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout2, 450, 450, 2));
            }

            //2.2
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 450, 225, false, 0));
                frames.add(new Frame(0, 225, 450, 225, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout3, 450, 450, 2));
            }

            //2.3
            {
                ArrayList<Frame> frames = new ArrayList<>();
                // The tiles do not cover the canvas: a 300 square at (0, 150) and a 150 square at
                // (300, 0). The area above the large square and below the small one stays empty,
                // 450² - 300² - 150² = 90000 units.
                frames.add(new Frame(0, 150, 300, 300, false, 0));
                frames.add(new Frame(300, 0, 150, 150, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout4, 450, 450, 2));
            }

            //2.4
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 300, 300, false, 0));
                frames.add(new Frame(300, 300, 150, 150, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout5, 450, 450, 2));
            }

            //2.5
            {
                ArrayList<Frame> frames = new ArrayList<>();
                // Staggered pair: the first tile starts 90 lower and 90 + 360 = 450, while the
                // second starts at 0 and ends at 360, leaving 90 free at opposite ends.
                frames.add(new Frame(0, 90, 225, 360, false, 0));
                frames.add(new Frame(225, 0, 225, 360, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout6, 450, 450, 2));
            }

            //2.6
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(90, 0, 360, 225, false, 0));
                frames.add(new Frame(0, 225, 360, 225, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout7, 450, 450, 2));
            }

        }

        //3 square
        {
            //3.1
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 225, 450, false, 0));
                frames.add(new Frame(225, 0, 225, 225, false, 0));
                frames.add(new Frame(225, 225, 225, 225, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout8, 450, 450, 3));
            }

            //3.2
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 225, 225, false, 0));
                frames.add(new Frame(0, 225, 225, 225, false, 0));
                frames.add(new Frame(225, 0, 225, 450, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout9, 450, 450, 3));
            }

            //3.3
            {
                ArrayList<Frame> frames = new ArrayList<>();
                // Thirds of 450, each 150 wide, starting at 0, 150 and 300.
                frames.add(new Frame(0, 0, 150, 450, false, 0));
                frames.add(new Frame(150, 0, 150, 450, false, 0));
                frames.add(new Frame(300, 0, 150, 450, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout10, 450, 450, 3));
            }

            //3.4
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 450, 150, false, 0));
                frames.add(new Frame(0, 150, 450, 150, false, 0));
                frames.add(new Frame(0, 300, 450, 150, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout11, 450, 450, 3));
            }

            //3.5
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 225, 225, false, 0));
                frames.add(new Frame(225, 0, 225, 225, false, 0));
                frames.add(new Frame(0, 225, 450, 225, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout12, 450, 450, 3));
            }

            //3.6
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 450, 225, false, 0));
                frames.add(new Frame(0, 225, 225, 225, false, 0));
                frames.add(new Frame(225, 225, 225, 225, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout13, 450, 450, 3));
            }

            //3.7
            {
                ArrayList<Frame> frames = new ArrayList<>();
                // Three 360-high columns stepped by 45 (starts 90, 45, 0), so every column ends
                // inside the 450 canvas: 90 + 360 = 450.
                frames.add(new Frame(0, 90, 150, 360, false, 0));
                frames.add(new Frame(150, 45, 150, 360, false, 0));
                frames.add(new Frame(300, 0, 150, 360, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout14, 450, 450, 3));
            }

            //3.8
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(90, 0, 360, 150, false, 0));
                frames.add(new Frame(45, 150, 360, 150, false, 0));
                frames.add(new Frame(0, 300, 360, 150, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout15, 450, 450, 3));
            }

        }

        //4 square
        {
            //4.1
            {
                ArrayList<Frame> frames = new ArrayList<>();
                // 450 / 4 = 112.5 is not a whole number, so quarter strips use float literals.
                // They start at 0, 112.5, 225 and 337.5, and 337.5 + 112.5 = 450. The f suffix is
                // required: a plain 112.5 is a double and would not convert implicitly to the
                // float these parameters take.
                frames.add(new Frame(0, 0, 450, 112.5f, false, 0));
                frames.add(new Frame(0, 112.5f, 450, 112.5f, false, 0));
                frames.add(new Frame(0, 225, 450, 112.5f, false, 0));
                frames.add(new Frame(0, 337.5f, 450, 112.5f, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout16, 450, 450, 4));
            }

            //4.2
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 112.5f, 450, false, 0));
                frames.add(new Frame(112.5f, 0, 112.5f, 450, false, 0));
                frames.add(new Frame(225, 0, 112.5f, 450, false, 0));
                frames.add(new Frame(337.5f, 0, 112.5f, 450, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout17, 450, 450, 4));
            }

            //4.3
            {
                ArrayList<Frame> frames = new ArrayList<>();
                // Two columns split in opposite ratios: 300 then 150 on the left, 150 then 300 on
                // the right, so the inner edges sit at different heights.
                frames.add(new Frame(0, 0, 225, 300, false, 0));
                frames.add(new Frame(0, 300, 225, 150, false, 0));
                frames.add(new Frame(225, 0, 225, 150, false, 0));
                frames.add(new Frame(225, 150, 225, 300, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout18, 450, 450, 4));
            }

            //4.4
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 450, 225, false, 0));
                frames.add(new Frame(0, 225, 150, 225, false, 0));
                frames.add(new Frame(150, 225, 150, 225, false, 0));
                frames.add(new Frame(300, 225, 150, 225, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout19, 450, 450, 4));
            }

            //4.5
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 225, 450, false, 0));
                frames.add(new Frame(225, 0, 225, 150, false, 0));
                frames.add(new Frame(225, 150, 225, 150, false, 0));
                frames.add(new Frame(225, 300, 225, 150, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout20, 450, 450, 4));
            }

            //4.6
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 150, 225, false, 0));
                frames.add(new Frame(150, 0, 150, 225, false, 0));
                frames.add(new Frame(300, 0, 150, 225, false, 0));
                frames.add(new Frame(0, 225, 450, 225, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout21, 450, 450, 4));
            }

            //4.7
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 225, 150, false, 0));
                frames.add(new Frame(0, 150, 225, 150, false, 0));
                frames.add(new Frame(0, 300, 225, 150, false, 0));
                frames.add(new Frame(225, 0, 225, 450, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout22, 450, 450, 4));
            }

            //4.8
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 150, 450, false, 0));
                frames.add(new Frame(150, 0, 150, 225, false, 0));
                frames.add(new Frame(150, 225, 150, 225, false, 0));
                frames.add(new Frame(300, 0, 150, 450, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout23, 450, 450, 4));
            }

            //4.9
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 450, 150, false, 0));
                frames.add(new Frame(0, 150, 225, 150, false, 0));
                frames.add(new Frame(225, 150, 225, 150, false, 0));
                frames.add(new Frame(0, 300, 450, 150, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout24, 450, 450, 4));
            }

            //4.10
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 225, 150, false, 0));
                frames.add(new Frame(225, 0, 225, 150, false, 0));
                frames.add(new Frame(0, 150, 450, 150, false, 0));
                frames.add(new Frame(0, 300, 450, 150, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout25, 450, 450, 4));
            }

            //4.11
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 150, 225, false, 0));
                frames.add(new Frame(0, 225, 150, 225, false, 0));
                frames.add(new Frame(150, 0, 150, 450, false, 0));
                frames.add(new Frame(300, 0, 150, 450, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout26, 450, 450, 4));
            }

            //4.12
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 450, 150, false, 0));
                frames.add(new Frame(0, 150, 450, 150, false, 0));
                frames.add(new Frame(0, 300, 225, 150, false, 0));
                frames.add(new Frame(225, 300, 225, 150, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout27, 450, 450, 4));
            }

            //4.13
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 150, 450, false, 0));
                frames.add(new Frame(150, 0, 150, 450, false, 0));
                frames.add(new Frame(300, 0, 150, 225, false, 0));
                frames.add(new Frame(300, 225, 150, 225, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout28, 450, 450, 4));
            }

        }


        //5 square
        {
            //5.1
            {
                ArrayList<Frame> frames = new ArrayList<>();
                // Pinwheel: four 150 by 300 or 300 by 150 tiles surround a centre square at (150,
                // 150). Areas check out: 4 × 45000 + 22500 = 202500 = 450².
                frames.add(new Frame(0, 0, 150, 300, false, 0));
                frames.add(new Frame(150, 0, 300, 150, false, 0));
                frames.add(new Frame(0, 300, 300, 150, false, 0));
                frames.add(new Frame(300, 150, 150, 300, false, 0));
                frames.add(new Frame(150, 150, 150, 150, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout29, 450, 450, 5));
            }

            //5.2
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 225, 150, false, 0));
                frames.add(new Frame(225, 0, 225, 150, false, 0));
                frames.add(new Frame(0, 150, 300, 300, false, 0));
                frames.add(new Frame(300, 150, 150, 150, false, 0));
                frames.add(new Frame(300, 300, 150, 150, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout30, 450, 450, 5));
            }

            //5.3
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 150, 150, false, 0));
                frames.add(new Frame(0, 150, 150, 150, false, 0));
                frames.add(new Frame(150, 0, 300, 300, false, 0));
                frames.add(new Frame(0, 300, 225, 150, false, 0));
                frames.add(new Frame(225, 300, 225, 150, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout31, 450, 450, 5));
            }

            //5.4
            {
                ArrayList<Frame> frames = new ArrayList<>();
                // Five 90-high rows, each 360 wide, alternate between starting at 0 and at 90.
                // That leaves a 90-wide gap on alternating sides, so the canvas is not filled.
                frames.add(new Frame(0, 0, 360, 90, false, 0));
                frames.add(new Frame(90, 90, 360, 90, false, 0));
                frames.add(new Frame(0, 180, 360, 90, false, 0));
                frames.add(new Frame(90, 270, 360, 90, false, 0));
                frames.add(new Frame(0, 360, 360, 90, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout32, 450, 450, 5));
            }

            //5.5
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 90, 90, 360, false, 0));
                frames.add(new Frame(90, 0, 90, 360, false, 0));
                frames.add(new Frame(180, 90, 90, 360, false, 0));
                frames.add(new Frame(270, 0, 90, 360, false, 0));
                frames.add(new Frame(360, 90, 90, 360, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout33, 450, 450, 5));
            }

            //5.6
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 450, 90, false, 0));
                frames.add(new Frame(0, 90, 450, 90, false, 0));
                frames.add(new Frame(0, 180, 450, 90, false, 0));
                frames.add(new Frame(0, 270, 450, 90, false, 0));
                frames.add(new Frame(0, 360, 450, 90, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout34, 450, 450, 5));
            }

            //5.7
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 90, 450, false, 0));
                frames.add(new Frame(90, 0, 90, 450, false, 0));
                frames.add(new Frame(180, 0, 90, 450, false, 0));
                frames.add(new Frame(270, 0, 90, 450, false, 0));
                frames.add(new Frame(360, 0, 90, 450, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout35, 450, 450, 5));
            }

            //5.8
            {
                ArrayList<Frame> frames = new ArrayList<>();
                // Rows start at 0, 75, 150, 75 and 0, so the 300-wide strips step right and back;
                // the middle one ends at 150 + 300 = 450.
                frames.add(new Frame(0, 0, 300, 90, false, 0));
                frames.add(new Frame(75, 90, 300, 90, false, 0));
                frames.add(new Frame(150, 180, 300, 90, false, 0));
                frames.add(new Frame(75, 270, 300, 90, false, 0));
                frames.add(new Frame(0, 360, 300, 90, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout36, 450, 450, 5));
            }

            //5.9
            {
                ArrayList<Frame> frames = new ArrayList<>();
                // The same stepping on columns: tops at 150, 75, 0, 75 and 150, with 150 + 300 =
                // 450 for the outer columns.
                frames.add(new Frame(0, 150, 90, 300, false, 0));
                frames.add(new Frame(90, 75, 90, 300, false, 0));
                frames.add(new Frame(180, 0, 90, 300, false, 0));
                frames.add(new Frame(270, 75, 90, 300, false, 0));
                frames.add(new Frame(360, 150, 90, 300, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout37, 450, 450, 5));
            }

            //5.10
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 150, 450, false, 0));
                frames.add(new Frame(150, 0, 150, 150, false, 0));
                frames.add(new Frame(150, 150, 150, 150, false, 0));
                frames.add(new Frame(150, 300, 150, 150, false, 0));
                frames.add(new Frame(300, 0, 150, 450, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout38, 450, 450, 5));
            }

            //5.11
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 450, 150, false, 0));
                frames.add(new Frame(0, 150, 150, 150, false, 0));
                frames.add(new Frame(150, 150, 150, 150, false, 0));
                frames.add(new Frame(300, 150, 150, 150, false, 0));
                frames.add(new Frame(0, 300, 450, 150, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout39, 450, 450, 5));
            }

            //5.12
            {
                ArrayList<Frame> frames = new ArrayList<>();

                frames.add(new Frame(0, 0, 150, 225, false, 0));
                frames.add(new Frame(0, 225, 150, 225, false, 0));
                frames.add(new Frame(150, 0, 150, 450, false, 0));
                frames.add(new Frame(300, 0, 150, 225, false, 0));
                frames.add(new Frame(300, 225, 150, 225, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout40, 450, 450, 5));
            }

            //5.13
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 225, 150, false, 0));
                frames.add(new Frame(225, 0, 225, 150, false, 0));
                frames.add(new Frame(0, 150, 450, 150, false, 0));
                frames.add(new Frame(0, 300, 225, 150, false, 0));
                frames.add(new Frame(225, 300, 225, 150, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout41, 450, 450, 5));
            }

            //5.14
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 150, 225, false, 0));
                frames.add(new Frame(150, 0, 150, 225, false, 0));
                frames.add(new Frame(300, 0, 150, 225, false, 0));
                frames.add(new Frame(0, 225, 225, 225, false, 0));
                frames.add(new Frame(225, 225, 225, 225, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout42, 450, 450, 5));
            }

            //5.15
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 225, 225, false, 0));
                frames.add(new Frame(225, 0, 225, 225, false, 0));
                frames.add(new Frame(0, 225, 150, 225, false, 0));
                frames.add(new Frame(150, 225, 150, 225, false, 0));
                frames.add(new Frame(300, 225, 150, 225, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout43, 450, 450, 5));
            }

            //5.16
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 225, 150, false, 0));
                frames.add(new Frame(0, 150, 225, 150, false, 0));
                frames.add(new Frame(0, 300, 225, 150, false, 0));
                frames.add(new Frame(225, 0, 225, 225, false, 0));
                frames.add(new Frame(225, 225, 225, 225, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout44, 450, 450, 5));
            }

            //5.17
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 225, 225, false, 0));
                frames.add(new Frame(0, 225, 225, 225, false, 0));
                frames.add(new Frame(225, 0, 225, 150, false, 0));
                frames.add(new Frame(225, 150, 225, 150, false, 0));
                frames.add(new Frame(225, 300, 225, 150, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout45, 450, 450, 5));
            }

            //5.18
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 150, 450, false, 0));
                frames.add(new Frame(150, 0, 150, 225, false, 0));
                frames.add(new Frame(300, 0, 150, 225, false, 0));
                frames.add(new Frame(150, 225, 150, 225, false, 0));
                frames.add(new Frame(300, 225, 150, 225, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout46, 450, 450, 5));
            }

            //5.19
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 150, 225, false, 0));
                frames.add(new Frame(150, 0, 150, 225, false, 0));
                frames.add(new Frame(0, 225, 150, 225, false, 0));
                frames.add(new Frame(150, 225, 150, 225, false, 0));
                frames.add(new Frame(300, 0, 150, 450, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout47, 450, 450, 5));
            }

            //5.20
            {
                ArrayList<Frame> frames = new ArrayList<>();
                frames.add(new Frame(0, 0, 450, 150, false, 0));
                frames.add(new Frame(0, 150, 225, 150, false, 0));
                frames.add(new Frame(0, 300, 225, 150, false, 0));
                frames.add(new Frame(225, 150, 225, 150, false, 0));
                frames.add(new Frame(225, 300, 225, 150, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout48, 450, 450, 5));
            }

        }


        //6 square
        {
            //6.1
            {
                ArrayList<Frame> frames = new ArrayList<>();
                // Three columns by two rows of 150 by 225 tiles, listed across the top row first
                // and then across the bottom row.
                frames.add(new Frame(0, 0, 150, 225, false, 0));
                frames.add(new Frame(150, 0, 150, 225, false, 0));
                frames.add(new Frame(300, 0, 150, 225, false, 0));
                frames.add(new Frame(0, 225, 150, 225, false, 0));
                frames.add(new Frame(150, 225, 150, 225, false, 0));
                frames.add(new Frame(300, 225, 150, 225, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout58, 450, 450, 6));
            }

            //6.2
            {
                ArrayList<Frame> frames = new ArrayList<>();
                // One 300 square plus five 150 squares fill the canvas: 90000 + 5 × 22500 = 202500
                // = 450².
                frames.add(new Frame(0, 0, 300, 300, false, 0));
                frames.add(new Frame(300, 0, 150, 150, false, 0));
                frames.add(new Frame(300, 150, 150, 150, false, 0));
                frames.add(new Frame(0, 300, 150, 150, false, 0));
                frames.add(new Frame(150, 300, 150, 150, false, 0));
                frames.add(new Frame(300, 300, 150, 150, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout64, 450, 450, 6));
            }

            //6.3
            {
                ArrayList<Frame> frames = new ArrayList<>();
                // Frames in this block come from WIDTH and HEIGHT rather than literals, so
                // changing either resizes every tile consistently; 6.4 reuses the same formulas
                // with HEIGHT 700.
                float WIDTH = 450;
                float HEIGHT = 450;

                frames.add(new Frame(0, 0, WIDTH / 2, HEIGHT / 4, false, 0));
                frames.add(new Frame(0, HEIGHT / 4, WIDTH / 2, HEIGHT / 4, false, 0));
                frames.add(new Frame(0, HEIGHT / 2, WIDTH / 2, HEIGHT / 4, false, 0));
                // HEIGHT - HEIGHT / 4 gives the last quarter row: 450 - 112.5 = 337.5 here, and in
                // 6.4 700 - 175 = 525, which ends exactly at 700.
                frames.add(new Frame(0, HEIGHT - HEIGHT / 4, WIDTH / 2, HEIGHT / 4, false, 0));
                frames.add(new Frame(WIDTH / 2, 0, WIDTH / 2, HEIGHT / 2, false, 0));
                frames.add(new Frame(WIDTH / 2, HEIGHT / 2, WIDTH / 2, HEIGHT / 2, false, 0));


                // The same preview icon is passed here and in 6.4, which differs only in its 700
                // height.
                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout68, WIDTH, HEIGHT, 6));
            }

            //6.4
            {
                ArrayList<Frame> frames = new ArrayList<>();
                // Same tile formulas as 6.3 on a 450 by 700 canvas: left rows 175 high at 0, 175,
                // 350 and 525, right halves 350 high. This is the only grid layout that is not 450
                // by 450.
                float WIDTH = 450;
                float HEIGHT = 700;


                frames.add(new Frame(0, 0, WIDTH / 2, HEIGHT / 4, false, 0));
                frames.add(new Frame(0, HEIGHT / 4, WIDTH / 2, HEIGHT / 4, false, 0));
                frames.add(new Frame(0, HEIGHT / 2, WIDTH / 2, HEIGHT / 4, false, 0));
                frames.add(new Frame(0, HEIGHT - HEIGHT / 4, WIDTH / 2, HEIGHT / 4, false, 0));
                frames.add(new Frame(WIDTH / 2, 0, WIDTH / 2, HEIGHT / 2, false, 0));
                frames.add(new Frame(WIDTH / 2, HEIGHT / 2, WIDTH / 2, HEIGHT / 2, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout68, WIDTH, HEIGHT, 6));

            }

        }

        //7 square
        {
            //7.1
            {
                ArrayList<Frame> frames = new ArrayList<>();
                // Top row of three 150-wide tiles over a bottom row of four 112.5-wide tiles; both
                // rows sum to 450.
                frames.add(new Frame(0, 0, 150, 225, false, 0));
                frames.add(new Frame(150, 0, 150, 225, false, 0));
                frames.add(new Frame(300, 0, 150, 225, false, 0));

                frames.add(new Frame(0, 225, 112.5f, 225, false, 0));
                frames.add(new Frame(112.5f, 225, 112.5f, 225, false, 0));

                frames.add(new Frame(225, 225, 112.5f, 225, false, 0));
                frames.add(new Frame(337.5f, 225, 112.5f, 225, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout74, 450, 450, 7));

            }

            //7.2
            {
                ArrayList<Frame> frames = new ArrayList<>();

                // Left column of four 112.5-high tiles beside a right column of three 150-high
                // tiles; both columns sum to 450.
                frames.add(new Frame(0, 0, 225, 112.5f, false, 0));
                frames.add(new Frame(0, 112.5f, 225, 112.5f, false, 0));
                frames.add(new Frame(0, 225, 225, 112.5f, false, 0));
                frames.add(new Frame(0, 337.5f, 225, 112.5f, false, 0));
                frames.add(new Frame(225, 0, 225, 150, false, 0));
                frames.add(new Frame(225, 150, 225, 150, false, 0));
                frames.add(new Frame(225, 300, 225, 150, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout75, 450, 450, 7));
            }

        }

        //8 square
        {
            //8.1
            {
                ArrayList<Frame> frames = new ArrayList<>();

                // Two columns by four rows, listed row by row: left tile, then right tile, for
                // each 112.5 step.
                frames.add(new Frame(0, 0, 225, 112.5f, false, 0));
                frames.add(new Frame(225, 0, 225, 112.5f, false, 0));
                frames.add(new Frame(0, 112.5f, 225, 112.5f, false, 0));
                frames.add(new Frame(225, 112.5f, 225, 112.5f, false, 0));
                frames.add(new Frame(0, 225, 225, 112.5f, false, 0));
                frames.add(new Frame(225, 225, 225, 112.5f, false, 0));
                frames.add(new Frame(0, 337.5f, 225, 112.5f, false, 0));
                frames.add(new Frame(225, 337.5f, 225, 112.5f, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout81, 450, 450, 8));

            }

            //8.2
            {
                ArrayList<Frame> frames = new ArrayList<>();

                // Outer columns hold three 150 squares each and the middle column two 225-high
                // tiles; all three columns sum to 450.
                frames.add(new Frame(0, 0, 150, 150, false, 0));
                frames.add(new Frame(0, 150, 150, 150, false, 0));
                frames.add(new Frame(0, 300, 150, 150, false, 0));
                frames.add(new Frame(150, 0, 150, 225, false, 0));
                frames.add(new Frame(150, 225, 150, 225, false, 0));
                frames.add(new Frame(300, 0, 150, 150, false, 0));
                frames.add(new Frame(300, 150, 150, 150, false, 0));
                frames.add(new Frame(300, 300, 150, 150, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout84, 450, 450, 8));
            }

        }

        //9 square
        {
            //9.1
            {
                ArrayList<Frame> frames = new ArrayList<>();

                // Listed column by column, so index 1 sits below index 0 and index 3 starts the
                // middle column.
                frames.add(new Frame(0, 0, 150, 150, false, 0));
                frames.add(new Frame(0, 150, 150, 150, false, 0));
                frames.add(new Frame(0, 300, 150, 150, false, 0));
                frames.add(new Frame(150, 0, 150, 150, false, 0));
                frames.add(new Frame(150, 150, 150, 150, false, 0));
                frames.add(new Frame(150, 300, 150, 150, false, 0));
                frames.add(new Frame(300, 0, 150, 150, false, 0));
                frames.add(new Frame(300, 150, 150, 150, false, 0));
                frames.add(new Frame(300, 300, 150, 150, false, 0));
                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout86, 450, 450, 9));

            }

            //9.2
            {
                ArrayList<Frame> frames = new ArrayList<>();

                // Four 112.5 squares across the top, one 450 by 225 band, then four more squares:
                // 112.5 + 225 + 112.5 = 450 down the canvas.
                frames.add(new Frame(0, 0, 112.5f, 112.5f, false, 0));
                frames.add(new Frame(112.5f, 0, 112.5f, 112.5f, false, 0));
                frames.add(new Frame(225, 0, 112.5f, 112.5f, false, 0));
                frames.add(new Frame(337.5f, 0, 112.5f, 112.5f, false, 0));
                frames.add(new Frame(0, 112.5f, 450, 225, false, 0));
                frames.add(new Frame(0, 337.5f, 112.5f, 112.5f, false, 0));
                frames.add(new Frame(112.5f, 337.5f, 112.5f, 112.5f, false, 0));
                frames.add(new Frame(225, 337.5f, 112.5f, 112.5f, false, 0));
                frames.add(new Frame(337.5f, 337.5f, 112.5f, 112.5f, false, 0));

                gridLayouts.add(new LayoutDefinition(frames, 0, R.mipmap.layout87, 450, 450, 9));
            }

        }

        // Only the free and grid lists are filled here; the first and fourth arguments are null in
        // the built-in set.
        return new LayoutDefMain(null, freeLayouts, gridLayouts, null);
    }

    /**
     * Locks the singleton so a save cannot interleave with a read in getFrameList. Errors are
     * printed and swallowed, so callers are not told when a save fails.
     */
    public synchronized void saveFrameList(Context context, LayoutDefMain layoutDefMain) {
        // MODE_PRIVATE replaces the previous contents rather than appending. Each save therefore
        // writes the whole catalog as one object, built-in layouts included. Both streams are
        // closed on every path, the object stream first, because closing it flushes its buffered
        // bytes into fos.
        try (FileOutputStream fos = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
             ObjectOutputStream os = new ObjectOutputStream(fos)) {
            // The whole object graph must be Serializable. A NotSerializableException is an
            // IOException, so it lands in the catch below after the file has already been
            // truncated, and the next getFrameList then cannot read it.
            os.writeObject(layoutDefMain);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the stored catalog from app-private storage. If nothing can be read, it builds the
     * defaults, and stores them when there is no file yet.
     */
    public synchronized LayoutDefMain getFrameList(Context context) {
        // Stays null unless readObject returns an object, which is the signal for falling back to
        // defaults.
        LayoutDefMain layoutDefMain = null;
        try (FileInputStream fis = context.openFileInput(FILE_NAME);
             ObjectInputStream is = new ObjectInputStream(fis)) {
            // Only IOException and ClassNotFoundException are caught, so a file that holds some
            // other type fails this cast with a ClassCastException that propagates to the caller.
            layoutDefMain = (LayoutDefMain) is.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // On a fresh install openFileInput throws FileNotFoundException, an IOException, so
            // the first call always passes through here before the defaults are built.
            e.printStackTrace();
        }

        // Any failed read falls back to the built-in catalog. It is saved only when the file does
        // not exist, so the first call on a fresh install creates the file, while a file that
        // could not be read keeps the layout and sticker categories it holds.
        if (layoutDefMain == null) {
            // The defaults are new objects, so callers can modify them without affecting a later
            // call.
            layoutDefMain = setupFramList(context);
            if (!context.getFileStreamPath(FILE_NAME).exists()) {
                saveFrameList(context, layoutDefMain);
            }
        }

        // Deserialization or setupFramList produces a new object graph on every call, so changes
        // made to this result stay local until it is passed to saveFrameList.
        return layoutDefMain;
    }

    /**
     * Returns the whole stored set with both layout lists narrowed to one frame count. Passing
     * this filtered result to saveFrameList would store the narrowed lists.
     */
    public LayoutDefMain getFrameList(Context context, int imageCount) {
        LayoutDefMain layoutDefMain = getFrameList(context);

        // Only counts 1 to 9 filter anything. For 4 the result keeps 10 free and 13 grid layouts;
        // 0, negative values or 10 and above return every layout unchanged.
        if (imageCount > 0 && imageCount < 10) {
            filterWithImageCount(layoutDefMain, imageCount);
        }

        return layoutDefMain;
    }

    /**
     * Builds new lists instead of removing from the old ones, then swaps them into the same
     * LayoutDefMain, so the caller's object is changed in place. Order is preserved and categories
     * are untouched.
     */
    private void filterWithImageCount(LayoutDefMain layoutDefMain, int imageCount) {
        ArrayList<LayoutDefinition> freeLayoutsNew = new ArrayList<>();
        for (int j = 0; j < layoutDefMain.freeLayouts.size(); j++) {
            LayoutDefinition def = layoutDefMain.freeLayouts.get(j);
            // Exact equality: a layout whose framesCount differs from the requested count by even
            // one is dropped.
            if (def.framesCount == imageCount) {
                freeLayoutsNew.add(def);
            }
        }
        layoutDefMain.freeLayouts = freeLayoutsNew;

        ArrayList<LayoutDefinition> gridLayoutsNew = new ArrayList<>();
        for (int j = 0; j < layoutDefMain.gridLayouts.size(); j++) {
            LayoutDefinition def = layoutDefMain.gridLayouts.get(j);
            if (def.framesCount == imageCount) {
                gridLayoutsNew.add(def);
            }
        }
        layoutDefMain.gridLayouts = gridLayoutsNew;
    }

    /**
     * Returns a new list with only the entries whose shape is PORTRAIT, in input order. The input
     * list is not changed, but both lists hold the same objects. An empty input yields an empty
     * result.
     */
    public ArrayList<LayoutDefinition> getPortraitList(ArrayList<LayoutDefinition> definitions) {
        ArrayList<LayoutDefinition> portrait = new ArrayList<>();
        for (int j = 0; j < definitions.size(); j++) {
            LayoutDefinition def = definitions.get(j);
            if (def.shape == LayoutDefinition.LayoutShape.PORTRAIT) {
                portrait.add(def);
            }
        }
        return portrait;
    }

    /**
     * Same filter for SQUARE entries; a definition whose shape was never set matches none of the
     * three lists.
     */
    public ArrayList<LayoutDefinition> getSquareList(ArrayList<LayoutDefinition> definitions) {
        ArrayList<LayoutDefinition> square = new ArrayList<>();
        for (int j = 0; j < definitions.size(); j++) {
            LayoutDefinition def = definitions.get(j);
            if (def.shape == LayoutDefinition.LayoutShape.SQUARE) {
                square.add(def);
            }
        }
        return square;
    }

    /**
     * Same filter for LANDSCAPE entries, new list in input order.
     */
    public ArrayList<LayoutDefinition> getLandscapeList(ArrayList<LayoutDefinition> definitions) {
        ArrayList<LayoutDefinition> landscape = new ArrayList<>();
        for (int j = 0; j < definitions.size(); j++) {
            LayoutDefinition def = definitions.get(j);
            if (def.shape == LayoutDefinition.LayoutShape.LANDSCAPE) {
                landscape.add(def);
            }
        }
        return landscape;
    }

    /**
     * Re-reads or rebuilds the stored set on each call, so it costs file I/O. A layout counts as
     * downloaded only if some category holds a definition with this id.
     */
    public boolean isDownloaded(Context context, int id) {
        LayoutDefMain layoutDefMain = getFrameList(context);
        for (int i = 0; i < layoutDefMain.categories.size(); i++) {
            LayoutDefinitionCategory category = layoutDefMain.categories.get(i);
            ArrayList<LayoutDefinition> definitions = category.layoutDefinitions;
            for (int j = 0; j < definitions.size(); j++) {
                LayoutDefinition def = definitions.get(j);
                // layoutID is checked for null first because == against an int unboxes it, and
                // unboxing null would throw NullPointerException.
                if (def.layoutID != null && def.layoutID == id) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * In-memory variant for callers that already hold the category list, avoiding another file
     * read per lookup.
     */
    public boolean isDownloaded(int id, ArrayList<LayoutDefinitionCategory> categories) {
        for (int i = 0; i < categories.size(); i++) {
            LayoutDefinitionCategory category = categories.get(i);
            ArrayList<LayoutDefinition> definitions = category.layoutDefinitions;
            for (int j = 0; j < definitions.size(); j++) {
                LayoutDefinition def = definitions.get(j);
                if (def.layoutID != null && def.layoutID == id) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Stores a downloaded definition under every category it names, newest first, then saves the
     * whole set.
     */
    public void addLayoutDefinition(Context context, LayoutDefinition definition) {
        // Runs before the definition is stored, so the saved copy carries whatever setshape sets.
        definition.setshape();
        // Working copy of the names; names matched below are removed, so only names without an
        // existing category remain.
        ArrayList<String> cat = new ArrayList<>();
        cat.addAll(definition.categoryName);
        LayoutDefMain layoutDefMain = getFrameList(context);
        for (int i = 0; i < layoutDefMain.categories.size(); i++) {
            LayoutDefinitionCategory category = layoutDefMain.categories.get(i);
            for (int j = 0; j < definition.categoryName.size(); j++) {
                String catName = definition.categoryName.get(j);
                // With categoryName ["A", "B"] and only "A" stored, the definition goes to the
                // front of "A", cat shrinks to ["B"], and the loop after this one creates "B". A
                // null name throws here, and a name listed twice adds the definition twice.
                if (catName.equals(category.catName)) {
                    cat.remove(catName);
                    category.layoutDefinitions.add(0, definition);
                }
            }
        }

        // Each leftover name gets its own new category holding just this definition, appended
        // after the existing ones.
        for (int i = 0; i < cat.size(); i++) {
            ArrayList<LayoutDefinition> defns = new ArrayList<>();
            defns.add(definition);
            layoutDefMain.categories.add(new LayoutDefinitionCategory(cat.get(i), defns));
        }

        // The whole set, including every built-in layout, is rewritten on each addition.
        saveFrameList(context, layoutDefMain);
    }

    /**
     * Merges an incoming list into the stored categories and returns the merged list without
     * saving it. Only addLayoutDefinition persists layouts. A null list returns the stored
     * categories as they are.
     */
    public ArrayList<LayoutDefinitionCategory> getLayoutDefinitionsCategory(Context context, ArrayList<LayoutDefinition> layoutDefinitionsAll) {
        ArrayList<LayoutDefinitionCategory> categories = getFrameList(context).categories;
        if (layoutDefinitionsAll != null) {
            for (LayoutDefinition definition : layoutDefinitionsAll) {
                // layoutID is unboxed to int for this call, so every incoming definition needs a
                // non-null id. Definitions merged earlier in this loop already count as present.
                if (!isDownloaded(definition.layoutID, categories)) {
                    definition.setshape();
                    ArrayList<String> cat = new ArrayList<>();
                    cat.addAll(definition.categoryName);

                    for (int i = 0; i < categories.size(); i++) {
                        LayoutDefinitionCategory category = categories.get(i);
                        for (int j = 0; j < definition.categoryName.size(); j++) {
                            String catName = definition.categoryName.get(j);
                            if (catName.equals(category.catName)) {
                                cat.remove(catName);
                                // Appends, whereas addLayoutDefinition inserts at index 0, so
                                // merged entries come after stored ones in each category.
                                category.layoutDefinitions.add(definition);
                            }
                        }
                    }

                    for (int i = 0; i < cat.size(); i++) {
                        ArrayList<LayoutDefinition> defns = new ArrayList<>();
                        defns.add(definition);
                        categories.add(new LayoutDefinitionCategory(cat.get(i), defns));
                    }
                }
            }
        }

        // A fresh copy from getFrameList, so changes made here are lost unless the caller saves
        // them.
        return categories;
    }

    /**
     * Puts the sticker at the front of each stored category whose name matches, or creates one,
     * then saves the whole set. Nothing here checks sticker.id, so adding the same sticker twice
     * stores it twice.
     */
    public void addSticker(Context context, Sticker sticker) {
        LayoutDefMain layoutDefMain = getFrameList(context);
        boolean isAdded = false;
        for (int i = 0; i < layoutDefMain.stickerCategory.size(); i++) {
            StickerCategory category = layoutDefMain.stickerCategory.get(i);
            String catName = sticker.catName;
            // Matching uses the name only. A null catName on the sticker throws, and several
            // categories with the same name each receive the sticker.
            if (catName.equals(category.catName)) {
                category.stickers.add(0, sticker);
                isAdded = true;
            }
        }

        // catId is read only when a new category has to be created for this name.
        if (!isAdded) {
            ArrayList<Sticker> stickers = new ArrayList<>();
            stickers.add(sticker);
            layoutDefMain.stickerCategory.add(new StickerCategory(sticker.catId, sticker.catName, stickers));
        }
        // Rewrites the full file, layouts included, the same as addLayoutDefinition.
        saveFrameList(context, layoutDefMain);
    }

    /**
     * Sticker counterpart of getLayoutDefinitionsCategory: merges the incoming list into a freshly
     * loaded copy and returns it unsaved, leaving stored categories as they are when the list is
     * null.
     */
    public ArrayList<StickerCategory> getStickersCategory(Context context, ArrayList<Sticker> stickersAll) {
        ArrayList<StickerCategory> categories = getFrameList(context).stickerCategory;
        if (stickersAll != null) {
            for (Sticker sticker : stickersAll) {
                // sticker.id is unboxed to int for this call, so every incoming sticker needs a
                // non-null id. Stickers merged earlier in this loop count as present, so a
                // repeated id is added once.
                if (!isDownloadedSticker(sticker.id, categories)) {
                    boolean isAdded = false;
                    for (int i = 0; i < categories.size(); i++) {
                        StickerCategory category = categories.get(i);
                        String catName = sticker.catName;
                        if (catName.equals(category.catName)) {
                            // Appended at the end of a matching category, unlike addSticker, which
                            // inserts at the front.
                            category.stickers.add(sticker);
                            isAdded = true;
                        }
                    }

                    if (!isAdded) {
                        ArrayList<Sticker> stickers = new ArrayList<>();
                        stickers.add(sticker);
                        categories.add(new StickerCategory(sticker.catId, sticker.catName, stickers));
                    }
                }
            }
        }
        // Unsaved merge result; callers must save it themselves if the additions should persist.
        return categories;
    }

    /**
     * Loads the stored set and scans every sticker category for this id, costing a file read per
     * call.
     */
    public boolean isDownloadedSticker(Context context, int id) {
        LayoutDefMain layoutDefMain = getFrameList(context);
        for (int i = 0; i < layoutDefMain.stickerCategory.size(); i++) {
            StickerCategory category = layoutDefMain.stickerCategory.get(i);
            ArrayList<Sticker> stickers = category.stickers;
            for (int j = 0; j < stickers.size(); j++) {
                Sticker sticker = stickers.get(j);
                // The null check comes first for the same reason as in isDownloaded: == against an
                // int unboxes sticker.id.
                if (sticker.id != null && sticker.id == id) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * In-memory variant that getStickersCategory calls on the list it is extending.
     */
    public boolean isDownloadedSticker(int id, ArrayList<StickerCategory> categories) {
        for (int i = 0; i < categories.size(); i++) {
            StickerCategory category = categories.get(i);
            ArrayList<Sticker> stickers = category.stickers;
            for (int j = 0; j < stickers.size(); j++) {
                Sticker sticker = stickers.get(j);
                if (sticker.id != null && sticker.id == id) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Built on the first getFonts call and then reused for the life of the singleton.
     */
    private ArrayList<String> fonts;

    /**
     * Returns the cached list itself, not a copy, so any change a caller makes shows up in every
     * later call.
     */
    public ArrayList<String> getFonts() {
        if (fonts == null) {
            fonts = new ArrayList<>();
            // Entries are file names, including their .ttf, .TTF or .otf extensions exactly as
            // written, and the list keeps this insertion order.
            fonts.add("ALBURA.ttf");
            fonts.add("Blackout-2am.ttf");
            fonts.add("Brainflower.ttf");
            fonts.add("CHI-TOWN.TTF");
            fonts.add("COLLEGES.ttf");
            fonts.add("CookieMonster.ttf");
            fonts.add("Diner-Regular.ttf");
            fonts.add("Dubtronic-Inline.otf");
            fonts.add("Feathergraphy.ttf");
            fonts.add("georgia_0.ttf");
            fonts.add("GrandHotel-Regular.otf");
        }
        return fonts;
    }

}
