/*
 * Detects which of a fixed set of drawable templates appears in a camera frame, using ORB
 * keypoints and brute-force Hamming matching. init must run first: it computes each template's
 * descriptors once and stores them in templateList, in the same order as templateResIds.
 * searchFrom wraps one YUV420 frame, crops a square from it and starts a worker thread on this
 * object. run rotates the crop, extracts its descriptors, tests every template and posts a
 * main-thread callback for each hit. srcMat doubles as a busy flag: frames that arrive while it is
 * non-null are dropped, and run clears it when done.
 */
package com.fenrora.lifetime.commonutils.view.scanview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenrora.lifetime.commonutils.R;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.calib3d.Calib3d;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.DMatch;
import org.opencv.core.KeyPoint;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDMatch;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.features2d.DescriptorExtractor;
import org.opencv.features2d.DescriptorMatcher;
import org.opencv.features2d.FeatureDetector;
import org.opencv.imgproc.Imgproc;

public class TemplateSearchEngine implements Runnable {
    private static final String LOG_TAG = "opencv";
    /**
     * Gates both logI output and the bitmap copy that getBitmap returns.
     */
    private static boolean debug = false;//开启debug 强转bitmap

    /**
     * Index i here, in templateList and in matchedCounts refers to the same template, because init
     * walks this array in order; run maps a hit back to its resource id through this array.
     */
    private final int[] templateResIds = {R.drawable.ar_template_1, R.drawable.ar_template_2, R.drawable.ar_template_3
            , R.drawable.ar_template_4, R.drawable.ar_template_5, R.drawable.ar_template_7, R.drawable.ar_template_8
            , R.drawable.ar_template_tianfu_logo};

    private FeatureDetector detector;
    private DescriptorExtractor extractor;
    private DescriptorMatcher matcher;
    private Mat srcMat;
    private List<Template> templateList = new ArrayList<Template>();
    /**
     * Consecutive-hit counter per template: incremented on a match and reset to 0 on a miss.
     */
    private int[] matchedCounts = new int[templateResIds.length];
    private ScanResultCallback callBack;
    private Bitmap bitmap;

    //匹配阈值=template.descriptor.rows()/precisionRatio
    class Template {
        /**
         * Divisor for the required number of good matches, with integer division: 500 descriptor
         * rows need 83 at ratio 6, 71 at ratio 7 and 125 at ratio 4.
         */
        int precisionRatio;
        int drawableResId;
        MatOfKeyPoint keyPoint;
        Mat descriptor;

        Template(int precisionRatio, int drawableResId, MatOfKeyPoint keyPoint, Mat descriptor) {
            this.precisionRatio = precisionRatio;
            this.drawableResId = drawableResId;
            this.keyPoint = keyPoint;
            this.descriptor = descriptor;
        }
    }

    /**
     * Each call appends one Template per resource id to templateList, so it is meant to run once
     * before any frame is searched.
     */
    public void init(Context context) {
        detector = FeatureDetector.create(FeatureDetector.ORB);
        extractor = DescriptorExtractor.create(DescriptorExtractor.ORB);
        matcher = DescriptorMatcher.create(DescriptorMatcher.BRUTEFORCE_HAMMING);
        for (int resId : templateResIds) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            Mat tplt_src = new Mat();
            Utils.bitmapToMat(bitmap, tplt_src);

            Mat tplt_mat_temp = new Mat(tplt_src.rows(), tplt_src.cols(), CvType.CV_32F);

            Imgproc.cvtColor(tplt_src, tplt_mat_temp, Imgproc.COLOR_BGR2GRAY);

            MatOfKeyPoint keyPiont_tplt = new MatOfKeyPoint();
            detector.detect(tplt_mat_temp, keyPiont_tplt);

            Mat descriptor_tplt = new Mat();
            extractor.compute(tplt_mat_temp, keyPiont_tplt, descriptor_tplt);
            // The two templates 7 and 8 get ratio 7, the logo gets 4 (the strictest threshold),
            // and every other template gets 6.
            if (resId == R.drawable.ar_template_7 || resId == R.drawable.ar_template_8) {
                templateList.add(new Template(7, resId, keyPiont_tplt, descriptor_tplt));
            } else if (resId == R.drawable.ar_template_tianfu_logo) {
                templateList.add(new Template(4, resId, keyPiont_tplt, descriptor_tplt));
            } else {
                templateList.add(new Template(6, resId, keyPiont_tplt, descriptor_tplt));
            }


            logI("template-keyPiongSize", descriptor_tplt.rows() + "");
        }
    }

    /**
     * Frames are ignored while a previous crop is still being processed, because the worker thread
     * nulls srcMat only at the end of run.
     */
    public void searchFrom(byte[] yuv420, int frameWidth, int frameHeight, float cropXScale, float cropYScale, int cropSize) {

        if (srcMat == null) {
            // Rows are height*3/2 because YUV420 stores the full luma plane followed by half-size
            // chroma: a 1280x720 frame becomes 1080 rows of 1280 bytes.
            srcMat = new Mat(frameHeight * 3 / 2, frameWidth, CvType.CV_8UC1);
            srcMat.put(0, 0, yuv420);


            // Left comes from cropYScale and top from cropXScale, measured up from the bottom
            // edge. Example: height 720, cropXScale 0.25, cropSize 300 gives top 720-180-300=240;
            // width 1280, cropYScale 0.1 gives left 128, so rows 240..540 and columns 128..428.
            int left = (int) (frameWidth * cropYScale);
            int top = (int) (frameHeight - frameHeight * cropXScale - cropSize);
            srcMat = srcMat.submat(top, cropSize + top, left, cropSize + left);

            // Each accepted frame gets a new thread, which shares the detector, extractor, matcher
            // and matchedCounts with earlier runs.
            new Thread(this).start();
        }

    }

    @Override
    public void run() {
        if (srcMat != null)
            try {
                Mat m1 = new Mat();
                // Transposing and then flipping around the vertical axis rotates the crop 90
                // degrees clockwise; the result overwrites srcMat.
                Core.transpose(srcMat, m1);
                Core.flip(m1, srcMat, 1);
                m1.release();

                if (debug) {
                    bitmap = Bitmap.createBitmap(srcMat.width(), srcMat.height(), Bitmap.Config.ARGB_4444);
                    Utils.matToBitmap(srcMat, bitmap);
                }
                MatOfKeyPoint keyPoint_src = new MatOfKeyPoint();
                Mat descriptor_src = new Mat();
                detector.detect(srcMat, keyPoint_src);
                extractor.compute(srcMat, keyPoint_src, descriptor_src);

                for (int i = 0; i < templateList.size(); i++) {

                    final int index = i;
                    Template template = templateList.get(i);

                    // count stays above 0 only when this frame matched, so every matched template
                    // triggers a callback on each frame that matches.
                    int count = matchedCounts[index];
                    if (matchTemplate(descriptor_src, template)) {
                        count++;
                    } else {
                        count = 0;
                    }
                    matchedCounts[index] = count;
                    if (count > 0) {
                        // The callback runs on the main looper, so setCallBack must have been
                        // called before a match occurs.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {

                                callBack.onArScanCallback(templateResIds[index]);
                            }
                        });
                    }

                }
                logI("goodMatchs", "=========");

                descriptor_src.release();
                keyPoint_src.release();
                srcMat.release();


            } catch (Exception e) {
                // An exception aborts the rest of this frame; srcMat is still cleared below, so
                // later frames are accepted.
                e.printStackTrace();
            }
        srcMat = null;
    }


    /**
     * Matches each template descriptor to its nearest frame descriptor, takes the smallest
     * distance and keeps matches within three times that value. The template counts as found when
     * the kept count reaches rows/precisionRatio. Example: 500 rows at ratio 6 need 83 kept
     * matches. min_dist starts at 100, so if every distance exceeds 100 the cutoff becomes 300.
     */
    private boolean matchTemplate(Mat descriptor_src, Template template) throws Exception {
        MatOfDMatch matches = new MatOfDMatch();
        matcher.match(template.descriptor, descriptor_src, matches);
        DMatch[] dMatches = matches.toArray();
        double max_dist = 0;
        double min_dist = 100;
        for (int i = 0; i < template.descriptor.rows(); i++) {
            if (dMatches[i].distance < min_dist)
                min_dist = dMatches[i].distance;
            if (dMatches[i].distance > max_dist)
                max_dist = dMatches[i].distance;
        }
        logI("Max Distance", max_dist + "");
        logI("Min Distance", min_dist + "");

        MatOfDMatch goodMatches = new MatOfDMatch();
        for (int i = 0; i < template.descriptor.rows(); i++) {
            // Inclusive, so that exact matches (a minimum distance of 0) count as good.
            if (dMatches[i].distance <= 3 * min_dist) {
                goodMatches.push_back(matches.row(i));
            }
        }

        logI("goodMatchs", "match.points= " + goodMatches.toArray().length + "    template.points= " + template.descriptor.rows() / template.precisionRatio);
        // Needed because rows/precisionRatio is 0 for templates with fewer rows than the ratio
        // (5/6=0), and 0 >= 0 would otherwise report a match with no good matches.
        if (goodMatches.toArray().length == 0) {
            return false;
        }

        return goodMatches.toArray().length >= template.descriptor.rows() / template.precisionRatio;

    }


    /**
     * 多目标匹配
     *
     * @throws Exception
     */
    @Deprecated
    private void matchTemplate(KeyPoint[] keypoint_src, KeyPoint[] keyPoint_tplt, Mat descriptor_src, Mat descriptor_tplt) throws Exception {
        // Pairs each good match's template point (queryIdx) with its frame point (trainIdx),
        // estimates a RANSAC homography with a 1-pixel reprojection tolerance and projects a 50x50
        // square into the frame. Unlike the boolean overload, the distance test here is strict.
        MatOfDMatch matches = new MatOfDMatch();
        matcher.match(descriptor_tplt, descriptor_src, matches);


        DMatch[] dMatches = matches.toArray();
        double max_dist = 0;
        double min_dist = 100;
        for (int i = 0; i < descriptor_tplt.rows(); i++) {
            if (dMatches[i].distance < min_dist)
                min_dist = dMatches[i].distance;
            if (dMatches[i].distance > max_dist)
                max_dist = dMatches[i].distance;
        }
        logI("Max Distance", max_dist + "");
        logI("Min Distance", min_dist + "");

        MatOfDMatch goodMatches = new MatOfDMatch();
        for (int i = 0; i < descriptor_tplt.rows(); i++) {
            if (dMatches[i].distance < 3 * min_dist) {
                goodMatches.push_back(matches.row(i));
            }
        }

        dMatches = goodMatches.toArray();

        List<Point> tempPointList = new ArrayList<Point>();
        List<Point> srcPointList = new ArrayList<Point>();
        for (int i = 0; i < goodMatches.rows(); i++) {
            tempPointList.add(keyPoint_tplt[dMatches[i].queryIdx].pt);
            srcPointList.add(keypoint_src[dMatches[i].trainIdx].pt);
        }

        MatOfPoint2f obj = new MatOfPoint2f();
        MatOfPoint2f scene = new MatOfPoint2f();
        obj.fromList(tempPointList);
        scene.fromList(srcPointList);

        double ransacReprojThreshold = 1.0;//最大允许重投影误差
        // findHomography needs at least four point pairs to produce an estimate.
        Mat H = Calib3d.findHomography(obj, scene, Calib3d.RANSAC, ransacReprojThreshold);
        logI("findHomography H", H.dump());
        MatOfPoint2f obj_corners = new MatOfPoint2f();
        List<Point> obj_cornersp = new ArrayList<>();
        Point p1 = new Point(0, 0);
        obj_cornersp.add(p1);
        p1 = new Point(50, 0);
        obj_cornersp.add(p1);

        p1 = new Point(50, 50);
        obj_cornersp.add(p1);
        p1 = new Point(0, 50);
        obj_cornersp.add(p1);
        obj_corners.fromList(obj_cornersp);
        MatOfPoint2f scene_corners = new MatOfPoint2f();
        Core.perspectiveTransform(obj_corners, scene_corners, H); //透视变化
        scene_corners.toArray();

    }


    public void setCallBack(ScanResultCallback callBack) {
        this.callBack = callBack;
    }

    private void logI(String tag, String msg) {
        if (debug) {
            Log.i(LOG_TAG, tag + "->   " + msg);
        }
    }

    /**
     * Set only when debug is on; holds the last rotated crop and is written from the worker
     * thread.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
