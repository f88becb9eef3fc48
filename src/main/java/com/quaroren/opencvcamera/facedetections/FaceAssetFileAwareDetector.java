/*
 * Supplies native detectors with absolute paths to model and cascade data by copying bundled
 * assets, read through JoyeEnvironment.Instance.getAssetsFile, into subfolders of the app data
 * directory. The finder, tracker and two rt files are deleted and copied again on every call. The
 * six Haar cascade files are copied only when missing and are reused afterwards. Every copy helper
 * streams its asset in 2048-byte chunks and closes both streams in a finally block, so an
 * IOException reaches the caller after the close calls run. Subclasses pass these paths to their
 * native initialisers and inherit result storage from FaceResultJNIReader.
 */
package com.quaroren.opencvcamera.facedetections;

import com.quaroren.os.JoyeEnvironment;
import com.quaroren.util.TaskUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Declares no abstract methods of its own; FaceFramingDetector and FaceSkinAnalysis extend it to
 * reach the protected path getters.
 */
public abstract class FaceAssetFileAwareDetector extends FaceResultJNIReader {


    /**
     * facefinder file
     * <p>
     * from assets
     *
     * @return return absolute path
     */
    protected String ffdFile() throws IOException {
        // The finder copy is always the file t in the .train folder, so each call targets the same
        // path.
        File ffdFile = new File(JoyeEnvironment.Instance.appDataDir(".train"), "t");
        // Deleting first and then copying in full means the returned path always points at a
        // complete fresh copy of the asset, never at one left by an earlier run.
        if (ffdFile.exists())
            ffdFile.delete();
        // The path is returned only after the copy finishes; if the copy throws, the IOException
        // propagates and no path is returned.
        copyFastFile(ffdFile);
        return ffdFile.getAbsolutePath();
    }


    /**
     * Copies the facefinder asset byte for byte into the given file, creating or truncating it.
     */
    private void copyFastFile(File ffdFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
         // A fixed 2048-byte buffer keeps memory use the same whatever the asset size.
         byte[] buff = new byte[2048];
        try {
            in = JoyeEnvironment.Instance.getAssetsFile("facefinder");
            out = new FileOutputStream(ffdFile);

            int read = 0;
            // read returns the number of bytes it filled, or -1 at end of stream, and only that
            // many bytes are written, so the last short chunk carries no leftover buffer data; a
            // 5000-byte asset is written as 2048, 2048 and 904 bytes, then -1 ends the loop.
            while ((read = in.read(buff)) != -1)
                out.write(buff, 0, read);

            out.flush();
        } finally {
            // Runs whether the copy succeeds or throws, so both streams reach closeStream in every
            // case.
            TaskUtils.closeStream(in);
            TaskUtils.closeStream(out);
        }
    }

    /**
     * facetracking file
     * from assets
     *
     * @return absulte path
     */
    protected String fftFile() throws IOException {
        // The tracker copy is the file traceface in the same .train folder and, like ffdFile, is
        // replaced on each call.
        File fftFile = new File(JoyeEnvironment.Instance.appDataDir(".train"), "traceface");
        if (fftFile.exists())
            fftFile.delete();
        copyTrainFile(fftFile);
        return fftFile.getAbsolutePath();
    }

    /**
     * copy file
     *
     * @param trainFile
     */
    private void copyTrainFile(File trainFile) throws IOException {
        // Same chunked copy as copyFastFile, reading the face2.tracker asset instead.
        byte[] buff = new byte[2048];
        InputStream in = null;
        OutputStream out = null;
        try {
            in = JoyeEnvironment.Instance.getAssetsFile("face2.tracker");
            out = new FileOutputStream(trainFile);

            int read = 0;
            while ((read = in.read(buff)) != -1)
                out.write(buff, 0, read);

            out.flush();
        } finally {
            TaskUtils.closeStream(in);
            TaskUtils.closeStream(out);
        }
    }

    /**
     * The Haar getters share the .haar folder and, unlike the train and rt getters, copy only when
     * the target is absent; the first call pays for the copy, and later calls return the existing
     * file as it stands.
     */
    protected String haarFaceFile() throws IOException {
        File haarCascadeFile = new File(JoyeEnvironment.Instance.appDataDir(".haar"), "face");
        if (!haarCascadeFile.exists())
            copyHaarFrontfaceFile(haarCascadeFile);
        return haarCascadeFile.getAbsolutePath();
    }

    protected String haarEyesFile() throws IOException {
        File haarCascadeFile = new File(JoyeEnvironment.Instance.appDataDir(".haar"), "eyes");
        if (!haarCascadeFile.exists())
            copyHaarEyeFile(haarCascadeFile);
        return haarCascadeFile.getAbsolutePath();
    }

    protected String haarLeftEyeFile() throws IOException {
        File haarCascadeFile = new File(JoyeEnvironment.Instance.appDataDir(".haar"), "lefteye");
        if (!haarCascadeFile.exists())
            copyHaarLeftEyeFile(haarCascadeFile);
        return haarCascadeFile.getAbsolutePath();
    }

    protected String haarRightEyeFile() throws IOException {
        File haarCascadeFile = new File(JoyeEnvironment.Instance.appDataDir(".haar"), "righteye");
        if (!haarCascadeFile.exists())
            copyHaarRightEyeFile(haarCascadeFile);
        return haarCascadeFile.getAbsolutePath();
    }

    protected String haarMouthFile() throws IOException {
        File haarCascadeFile = new File(JoyeEnvironment.Instance.appDataDir(".haar"), "mouth");
        if (!haarCascadeFile.exists())
            copyHaarMouthFile(haarCascadeFile);
        return haarCascadeFile.getAbsolutePath();
    }

    /**
     * Same copy-if-absent rule as the other Haar getters, here for the nose cascade.
     */
    protected String haarNoseFile() throws IOException {
        File haarCascadeFile = new File(JoyeEnvironment.Instance.appDataDir(".haar"), "nose");
        if (!haarCascadeFile.exists())
            copyHaarNoseFile(haarCascadeFile);
        return haarCascadeFile.getAbsolutePath();
    }


    /**
     * copy file
     *
     * @param haarEyeCascadeFile
     */
    private void copyHaarEyeFile(File haarEyeCascadeFile) throws IOException {
        // Copies haarcascade_eye.xml; the six Haar copy helpers differ only in asset name and
        // target file.
        byte[] buff = new byte[2048];
        InputStream in = null;
        OutputStream out = null;
        try {

            in = JoyeEnvironment.Instance.getAssetsFile("haarcascade_eye.xml");
            out = new FileOutputStream(haarEyeCascadeFile);

            int read = 0;
            while ((read = in.read(buff)) != -1)
                out.write(buff, 0, read);

            out.flush();
        } finally {
            TaskUtils.closeStream(in);
            TaskUtils.closeStream(out);

        }
    }


    /**
     * Source for haarFaceFile is haarcascade_frontalface_alt.xml.
     */
    private void copyHaarFrontfaceFile(File haarFaceCascadeFile) throws IOException {
        byte[] buff = new byte[2048];
        InputStream in = null;
        OutputStream out = null;
        try {
            in = JoyeEnvironment.Instance.getAssetsFile("haarcascade_frontalface_alt.xml");
            out = new FileOutputStream(haarFaceCascadeFile);

            int read = 0;
            while ((read = in.read(buff)) != -1)
                out.write(buff, 0, read);

            out.flush();
        } finally {
            TaskUtils.closeStream(in);
            TaskUtils.closeStream(out);
        }
    }

    /**
     * Source for haarLeftEyeFile is haarcascade_lefteye_2splits.xml.
     */
    private void copyHaarLeftEyeFile(File haarLeftEyeCascadeFile) throws IOException {
        byte[] buff = new byte[2048];
        InputStream in = null;
        OutputStream out = null;
        try {
            in = JoyeEnvironment.Instance.getAssetsFile("haarcascade_lefteye_2splits.xml");
            out = new FileOutputStream(haarLeftEyeCascadeFile);

            int read = 0;
            while ((read = in.read(buff)) != -1)
                out.write(buff, 0, read);

            out.flush();
        } finally {
            TaskUtils.closeStream(in);
            TaskUtils.closeStream(out);
        }
    }

    /**
     * Source for haarRightEyeFile is haarcascade_righteye_2splits.xml.
     */
    private void copyHaarRightEyeFile(File haarRightEyeCascadeFile) throws IOException {
        byte[] buff = new byte[2048];
        InputStream in = null;
        OutputStream out = null;
        try {
            in = JoyeEnvironment.Instance.getAssetsFile("haarcascade_righteye_2splits.xml");
            out = new FileOutputStream(haarRightEyeCascadeFile);

            int read = 0;
            while ((read = in.read(buff)) != -1)
                out.write(buff, 0, read);

            out.flush();
        } finally {
            TaskUtils.closeStream(in);
            TaskUtils.closeStream(out);
        }
    }

    /**
     * Source for haarMouthFile is mouth.xml.
     */
    private void copyHaarMouthFile(File haarMouthCascadeFile) throws IOException {
        byte[] buff = new byte[2048];
        InputStream in = null;
        OutputStream out = null;
        try {
            in = JoyeEnvironment.Instance.getAssetsFile("mouth.xml");
            out = new FileOutputStream(haarMouthCascadeFile);

            int read = 0;
            while ((read = in.read(buff)) != -1)
                out.write(buff, 0, read);

            out.flush();
        } finally {
            TaskUtils.closeStream(in);
            TaskUtils.closeStream(out);
        }
    }

    /**
     * Source for haarNoseFile is nose.xml.
     */
    private void copyHaarNoseFile(File haarNoseCascadeFile) throws IOException {
        byte[] buff = new byte[2048];
        InputStream in = null;
        OutputStream out = null;
        try {
            in = JoyeEnvironment.Instance.getAssetsFile("nose.xml");
            out = new FileOutputStream(haarNoseCascadeFile);

            int read = 0;
            while ((read = in.read(buff)) != -1)
                out.write(buff, 0, read);

            out.flush();
        } finally {
            TaskUtils.closeStream(in);
            TaskUtils.closeStream(out);
        }
    }


    /**
     * The rt files sit in their own .rt folder and, like the train files, are deleted and recopied
     * on each call, so FaceSkinAnalysis.create rewrites both every time it runs.
     */
    protected String rt0File() throws IOException {
        File rt0File = new File(JoyeEnvironment.Instance.appDataDir(".rt"), "t0");
        if (rt0File.exists())
            rt0File.delete();
        copyValuesTrain0File(rt0File);
        return rt0File.getAbsolutePath();
    }

    /**
     * Same replace-on-every-call rule as rt0File, for the t1400 copy.
     */
    protected String rt1400File() throws IOException {
        File rt1400 = new File(JoyeEnvironment.Instance.appDataDir(".rt"), "t1400");
        if (rt1400.exists())
            rt1400.delete();
        copyValuesTrain1400File(rt1400);
        return rt1400.getAbsolutePath();
    }


    /**
     * copy rt file
     *
     * @param rt0File
     */
    private void copyValuesTrain0File(File rt0File) throws IOException {
        // Source for rt0File is rtree.0.2.4.xml.
        byte[] buff = new byte[2048];
        InputStream in = null;
        OutputStream out = null;
        try {
            in = JoyeEnvironment.Instance.getAssetsFile("rtree.0.2.4.xml");
            out = new FileOutputStream(rt0File);

            int read = 0;
            while ((read = in.read(buff)) != -1)
                out.write(buff, 0, read);

            out.flush();
        } finally {
            TaskUtils.closeStream(in);
            TaskUtils.closeStream(out);
        }
    }

    /**
     * copy rt file
     *
     * @param rt1400File
     */
    private void copyValuesTrain1400File(File rt1400File) throws IOException {
        // Source for rt1400File is rtree_2_level0.1400.0.0.4.xml.
        byte[] buff = new byte[2048];
        InputStream in = null;
        OutputStream out = null;
        try {
            in = JoyeEnvironment.Instance.getAssetsFile("rtree_2_level0.1400.0.0.4.xml");
            out = new FileOutputStream(rt1400File);

            int read = 0;
            while ((read = in.read(buff)) != -1)
                out.write(buff, 0, read);

            out.flush();
        } finally {
            TaskUtils.closeStream(in);
            TaskUtils.closeStream(out);
        }
    }

}
