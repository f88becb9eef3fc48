// Test-side part of the native-library stand-in: face finding with OpenCV's cascade classifiers
// (the app ships Haar cascades; Debian's opencv-data provides the same files), landmarks derived
// from the found face and eye boxes, pushed back into FaceResultJNIReader the way the JNI code does.
package com.quaroren.opencvcamera.shadows;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;

public final class StandInFaces {

    static final String HAAR_DIR = "/usr/share/opencv4/haarcascades/";

    private StandInFaces() {
    }

    /** The cascade at path when it is one, else the named cascade of opencv-data. */
    static CascadeClassifier cascade(String path, String fallbackName) {
        CascadeClassifier c = new CascadeClassifier();
        try {
            if (path != null && new File(path).length() > 0 && c.load(path)) return c;
        } catch (RuntimeException ignored) {
        }
        if (!c.load(HAAR_DIR + fallbackName))
            throw new IllegalStateException("cascade not found: " + path + " / " + HAAR_DIR + fallbackName);
        return c;
    }

    /** Gray version of a 1, 3 (RGB) or 4 (RGBA) channel Mat; a new Mat the caller releases. */
    static Mat gray(Mat src) {
        Mat g = new Mat();
        if (src.channels() == 1) src.copyTo(g);
        else if (src.channels() == 3) Imgproc.cvtColor(src, g, Imgproc.COLOR_RGB2GRAY);
        else Imgproc.cvtColor(src, g, Imgproc.COLOR_RGBA2GRAY);
        return g;
    }

    /** The largest face at least minSize wide, or null. */
    static Rect largest(CascadeClassifier c, Mat gray, int minSize) {
        MatOfRect found = new MatOfRect();
        try {
            Mat eq = new Mat();
            Imgproc.equalizeHist(gray, eq);
            c.detectMultiScale(eq, found, 1.1, 3, 0, new Size(Math.max(1, minSize), Math.max(1, minSize)), new Size());
            eq.release();
            Rect[] r = found.toArray();
            if (r.length == 0) return null;
            Arrays.sort(r, new Comparator<Rect>() {
                @Override
                public int compare(Rect a, Rect b) {
                    return b.width * b.height - a.width * a.height;
                }
            });
            return r[0];
        } finally {
            found.release();
        }
    }

    /** Landmarks in image coordinates. */
    static final class Landmarks {
        Rect face, head, mouth;
        int[] eyes = new int[4], nose = new int[2], jaw = new int[2], headtop = new int[2];

        int[] rect(Rect r) {
            return new int[]{r.x, r.y, r.width, r.height};
        }
    }

    static Landmarks landmarks(Mat gray, Rect f, CascadeClassifier eyes) {
        Landmarks l = new Landmarks();
        l.face = f;
        int hx = Math.max(0, f.x - f.width / 10), hy = Math.max(0, f.y - f.height * 45 / 100);
        l.head = new Rect(hx, hy, Math.min(gray.cols() - hx, f.width * 12 / 10), Math.min(gray.rows() - hy, f.y + f.height - hy));
        // eyes: the two largest eye boxes in the upper half of the face, else the usual proportions
        int lx = f.x + f.width * 3 / 10, rx = f.x + f.width * 7 / 10, ey = f.y + f.height * 38 / 100;
        int ly = ey, ry = ey;
        if (eyes != null) {
            Mat upper = gray.submat(new Rect(f.x, f.y, f.width, f.height / 2));
            MatOfRect found = new MatOfRect();
            eyes.detectMultiScale(upper, found, 1.1, 3, 0, new Size(f.width / 8, f.width / 8), new Size());
            Rect[] e = found.toArray();
            found.release();
            upper.release();
            if (e.length >= 2) {
                Arrays.sort(e, new Comparator<Rect>() {
                    @Override
                    public int compare(Rect a, Rect b) {
                        return b.width - a.width;
                    }
                });
                Rect a = e[0].x < e[1].x ? e[0] : e[1], b = a == e[0] ? e[1] : e[0];
                lx = f.x + a.x + a.width / 2; ly = f.y + a.y + a.height / 2;
                rx = f.x + b.x + b.width / 2; ry = f.y + b.y + b.height / 2;
            }
        }
        l.eyes = new int[]{lx, ly, rx, ry};
        l.nose = new int[]{f.x + f.width / 2, f.y + f.height * 6 / 10};
        l.mouth = new Rect(f.x + f.width * 3 / 10, f.y + f.height * 72 / 100, f.width * 4 / 10, f.height * 15 / 100);
        l.jaw = new int[]{f.x + f.width / 2, Math.min(gray.rows() - 1, f.y + f.height)};
        l.headtop = new int[]{f.x + f.width / 2, l.head.y};
        return l;
    }

    /** Pushes the result into a FaceResultJNIReader (package-private put* methods, as JNI does). */
    static void report(Object reader, Landmarks l) {
        call(reader, "putHead", l.rect(l.head));
        call(reader, "putFace", l.rect(l.face));
        call(reader, "putEyes", l.eyes);
        call(reader, "putNose", l.nose);
        call(reader, "putMouth", l.rect(l.mouth));
        call(reader, "putJaw", l.jaw);
        call(reader, "putHeadtop", l.headtop);
        // the landmark points known here (eyes, nose, mouth corners, jaw), the rest of the 66 stay 0
        double[] pts = {l.eyes[0], l.eyes[1], l.eyes[2], l.eyes[3], l.nose[0], l.nose[1],
                l.mouth.x, l.mouth.y + l.mouth.height / 2, l.mouth.x + l.mouth.width, l.mouth.y + l.mouth.height / 2, l.jaw[0], l.jaw[1]};
        call(reader, "putFeatures", pts);
    }

    static Object call(Object target, String name, Object arg) {
        Class<?> c = target.getClass();
        while (c != null) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == 1) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(target, arg);
                    } catch (Exception e) {
                        throw new IllegalStateException(name, e);
                    }
                }
            }
            c = c.getSuperclass();
        }
        throw new IllegalStateException("no method " + name);
    }

    static Object invoke(Object target, String name, Class<?>[] types, Object... args) {
        Class<?> c = target.getClass();
        while (c != null) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m.invoke(target, args);
            } catch (NoSuchMethodException e) {
                c = c.getSuperclass();
            } catch (java.lang.reflect.InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
                throw new IllegalStateException(name, e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(name, e);
            }
        }
        throw new IllegalStateException("no method " + name);
    }

    /** Mean luma of the rect (clipped to the image) of a gray Mat. */
    static double meanLuma(Mat gray, Rect r) {
        Rect c = clip(r, gray.cols(), gray.rows());
        if (c.width <= 0 || c.height <= 0) return 0;
        Mat roi = gray.submat(c);
        double m = Core.mean(roi).val[0];
        roi.release();
        return m;
    }

    static Rect clip(Rect r, int w, int h) {
        int x = Math.max(0, r.x), y = Math.max(0, r.y);
        int x2 = Math.min(w, r.x + r.width), y2 = Math.min(h, r.y + r.height);
        return new Rect(x, y, Math.max(0, x2 - x), Math.max(0, y2 - y));
    }
}
