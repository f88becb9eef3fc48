/*
 * Uploads one photo as an encrypted zip sent in 50 KiB parts. A subclass constructor calls
 * splitIntoParts, which zips the subclass stream with the cache checksum as password, reads the
 * zip into memory, and records the file MD5, one MD5 per part and the part count. uploadPhoto then
 * ensures the album exists, registers the photo with createPhoto and sends part 0. Each server
 * reply arrives in uploadListener.onPacket, which resends the current part or sends the next one
 * through uploadPart, updating the shared partIndex, consecutiveFailures, currentPartSize,
 * totalUploaded and uploadResult fields.
 */
package com.quaroren.net.cloudalbum.service;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.Abortable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.app.communication.jsonclient.PacketReader;
import com.quaroren.app.communication.jsonclient.PacketType;
import com.quaroren.app.communication.packet.FileTypeBinary;
import com.quaroren.app.communication.packet.PacketUploadFileType;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.cloudalbum.CreatePhotoRequest;
import com.quaroren.net.cloudalbum.UploadPhotoPartRequest;
import com.quaroren.net.cloudalbum.response.PhotoInfo;
import com.quaroren.os.JoyeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.apache.http.HttpEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.util.ByteArrayBuffer;

public abstract class SegmentedPhotoUploader extends AlbumCreator {
    private boolean shareable;
    /**
     * Static, so shared by all instances; it caps both createPhoto retries and consecutive part
     * failures.
     */
    private static int maxRetries = 3;
    private int partCount;
    /**
     * Filled by the listener as parts complete or fail; uploadPart hands back this same object.
     */
    private ResponseObject<PhotoInfo> uploadResult;
    /**
     * Set by the subclass constructor from splitIntoParts; entry i pairs with partMd5s entry i.
     */
    protected List<FileTypeBinary> parts = null;
    /**
     * Number of failures in a row for the current part; any successful part resets it to 0.
     */
    private int consecutiveFailures = 0;
    /**
     * The anonymous subclass keeps the generic type ResponseSingle<PhotoInfo> so Gson can parse
     * part replies into it.
     */
    private TypeToken<ResponseSingle<PhotoInfo>> responseType = new TypeToken<ResponseSingle<PhotoInfo>>() {
    };
    /**
     * Counts createPhoto retries over the object's life; it is never reset.
     */
    private int createRetries = 0;

    public SegmentedPhotoUploader(String albumKey, boolean shareable) {
        super(albumKey);
        this.uploadResult = new ResponseObject<PhotoInfo>();
        this.shareable = shareable;
    }

    public ResponseObject<PhotoInfo> uploadPhoto() {
        ResponseObject<PhotoInfo> responseErr;
        // Album creation is tried only when the cache has no positive id for this key.
        if (this.isAlbumIdMissing()) {
            ResponseObject<String> response = this.createAlbum();
            //图片上传前必须先保证图集存在，否则返回错误
            if (!response.isSuccess()) {
                responseErr = new ResponseObject<PhotoInfo>();
                responseErr.err(Module.cloudAlbum.getModuleId(), 1);
                responseErr.setMessage(response.getMessage());
                return responseErr;
            }
        }
        final ResponseObject<Integer> createRespon = this.createPhoto();
        responseErr = new ResponseObject<PhotoInfo>();
        if (createRespon.isSuccess()) {
            Log.w("ServiceSegmentedUploadPhoto", "create photo: data:" + createRespon.getData() + " error:" + createRespon.getMessage());
            // Besides a failed request, a returned value of -1 also counts as failure and is
            // reported as error 1.
            if (createRespon.getData() != -1) {
                // Only part 0 is sent from here; later parts and retries are sent from the
                // listener as each reply arrives.
                ResponseObject<PhotoInfo> photoInfoResponseObject = uploadPart(0, parts.get(0));
                if (photoInfoResponseObject.isSuccess()) {
                    // Copies data, or state and message, out of the shared result into a fresh
                    // response.
                    responseErr.setData(photoInfoResponseObject.getData());
                } else {
                    responseErr.setState(photoInfoResponseObject.getState());
                    responseErr.setMessage(photoInfoResponseObject.getMessage());
                }
            } else {
                responseErr.err(Module.cloudAlbum.getModuleId(), 1);
                responseErr.setMessage(createRespon.getMessage());
            }
        } else {
            responseErr.err(Module.cloudAlbum.getModuleId(), 1);
            responseErr.setMessage(createRespon.getMessage());
        }
        return responseErr;
    }


    /**
     * Integer division truncates: 1536 bytes give 1, and 1023 give 0.
     */
    public int toKilobytes(long size) {
        return (int) ((size) / (1024));
    }

    /**
     * Returns its argument unchanged.
     */
    public long normalizeSize(long size) {
        return size;
    }

    /**
     * Logs and returns null when the platform lacks MD5, so a file or part signature can be null.
     */
    private String computeMd5(byte[] bytes) {
        String resultStr = null;
        try {
            Md5Hasher md5Hasher = new Md5Hasher();
            resultStr = md5Hasher.md5Hex(bytes);
        } catch (NoSuchAlgorithmException e) {
            Log.w("ServiceSegmentedUploadPhoto", "get md5 error");
            e.printStackTrace();
        }
        return resultStr;
    }

    /**
     * Copies len bytes starting at offset; a range past the array end throws
     * ArrayIndexOutOfBoundsException.
     */
    private byte[] sliceBytes(byte[] bytes, int offset, int len) {
        byte[] retBytes = new byte[len];
        for (int i = 0; i < len; i++) {
            retBytes[i] = bytes[offset + i];
        }
        return retBytes;
    }

    private InputStream sliceStream(byte[] bytes, int offset, int len) {
        try {
            byte[] newOne = new byte[len];
            for (int i = 0; i < len; i++) {
                newOne[i] = bytes[offset + i];
            }
            InputStream inputStream = new ByteArrayInputStream(newOne);
            // Marks position 0, so reset() rewinds to the start of the part when the listener
            // retries it.
            inputStream.mark(len);
            return inputStream;
        } catch (IndexOutOfBoundsException e) {
            throw new IndexOutOfBoundsException(e.getMessage());
        }

    }

    /**
     * Subclass hooks read while zipping: the entry base name, the type whose lowercased name
     * becomes the extension, and the raw data.
     */
    protected abstract String getFileName();

    protected abstract PacketUploadFileType getFileType();

    protected abstract InputStream getInputStream();

    /**
     * Fixed at 50 * 1024 bytes by splitIntoParts.
     */
    private int partSize;
    private int lastPartSize;
    /**
     * Hex MD5 of each part, in part order, sent with that part.
     */
    private List<String> partMd5s;
    /**
     * Hex MD5 of the whole zip, sent with createPhoto and with every part.
     */
    private String fileMd5;
    /**
     * Index of the part in flight; it advances only after a successful reply.
     */
    private int partIndex;
    /**
     * Bytes counted as sent for successful parts, taken from currentPartSize.
     */
    private int totalUploaded;


    protected List<FileTypeBinary> splitIntoParts(PacketUploadFileType fileType) throws IOException, ZipException {
        List<FileTypeBinary> segmentinfos = new ArrayList<FileTypeBinary>();
        //把数据打包
        long[] tempLength = new long[]{-1};
        // The one-element array is an out-parameter: zipSourceStream returns the stream and writes
        // the zip length into slot 0.
        InputStream partStream = zipSourceStream(tempLength);

        normalizeSize(tempLength[0]);
        this.fileSize = tempLength[0];
        // Rounds up. A 120000-byte zip gives 120000 / 51200 = 2.34, so 3 parts; a zip of exactly
        // 102400 bytes gives 2.
        this.partCount = (int) Math.ceil(this.fileSize * 1.0f / (50 * 1024));
        partSize = 50 * 1024;
        Log.w("ServiceSegmentedUploadPhoto", "binarysize:" + (50 * 1024));
        byte[] bytes = readAll(partStream);
        //得到整个文件得md5
        fileMd5 = computeMd5(bytes);
        //分成多个片段传输
        partMd5s = new ArrayList<String>();
        for (int i = 0; i < this.partCount; i++) {
            // Every part except the last is exactly partSize bytes.
            if (i < this.partCount - 1) {
                InputStream newInputStream = sliceStream(bytes, partSize * i, partSize);
                //计算得到片段得md5
                String partMd5 = computeMd5(sliceBytes(bytes, partSize * i, partSize));
                partMd5s.add(partMd5);
                segmentinfos.add(new FileTypeBinary(fileType, newInputStream, partSize));
            } else {
                // The remainder: for 120000 bytes and 3 parts, 120000 - 2 * 51200 = 17600 bytes.
                // For an exact multiple it is a full 51200.
                lastPartSize = (int) (this.fileSize - (this.partCount - 1) * partSize);
                InputStream newInputStream = sliceStream(bytes, partSize * i, lastPartSize);
                String partMd5 = computeMd5(sliceBytes(bytes, partSize * i, lastPartSize));
                partMd5s.add(partMd5);
                segmentinfos.add(new FileTypeBinary(fileType, newInputStream, lastPartSize));
            }
        }

        return segmentinfos;
    }

    /**
     * Length of the encrypted zip in bytes, not of the source data.
     */
    private long fileSize;

    private byte[] readAll(InputStream partStream) throws IOException {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            int n;
            while ((n = partStream.read(buffer)) != -1) {
                // use n instead of "buffer.length", this is important
                output.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A read failure surfaces as a new IOException that carries no message or cause.
            throw new IOException();
        } finally {
            try {
                output.close();
                // Closing the zip stream here also deletes the temp archive, through the close
                // override in zipSourceStream.
                partStream.close();
            } catch (IOException e) {
                throw new IOException();
            }

        }
        return output.toByteArray();
    }

    protected ResponseObject<Integer> createPhoto() {
        ResponseObject<Integer> resultResp = new ResponseObject<Integer>();
        try {
            // The file name is sent as name, title and description, together with the zip MD5, the
            // share flag and the part count.
            String fileName = getFileName();
            //先通知server需要上传的有几个片段
            ResponseSingle<Integer> response =
                    new CreatePhotoRequest(getUserId(), getAlbumId(),
                            fileName, fileName, fileName, fileMd5, shareable, partCount).execute();
            // A server-reported error becomes error 3 with no retry; only a thrown exception is
            // retried.
            if (!response.hasException()) {
                resultResp.setData(response.getData());
            } else {
                resultResp.err(Module.cloudAlbum.getModuleId(), 3);
                resultResp.setMessage(response.getException().getMessage());
            }
        } catch (Exception e) {
            Log.e("ServiceSegmentedUploadPhoto", "upload pic failure.", e);
            //如果出错，则重试3次
            if (this.createRetries < maxRetries) {
                createRetries++;
                Log.w("ServiceSegmentedUploadPhoto", "has repeat create photo num:" + createRetries);
                resultResp = createPhoto();
            } else {
                resultResp.err(Module.cloudAlbum.getModuleId(), 3);
                resultResp.setMessage(e.getMessage());
            }
        }
        return resultResp;
    }

    /**
     * Bytes written for the part being sent now; each PartUploadRequest resets it, and its
     * progress listener updates it.
     */
    private int currentPartSize;

    /**
     * Receives each part reply and drives the chain: it stores a final result, resends the same
     * part, or sends the next part by calling uploadPart again.
     */
    private PacketReader.PacketListener uploadListener = new PacketReader.PacketListener() {
        @Override
        public void abort() {

        }

        @Override
        public void onStart(Abortable abortable) {

        }

        @Override
        public void onPacket(InputStream inputStream, PacketType packetType) {
            // Only JSON packets are read; other packet types are ignored.
            if (PacketType.JSON.equals(packetType)) {
                try {
                    byte[] bytes = new byte[1024];
                    ByteArrayBuffer buffer = new ByteArrayBuffer(1024);
                    int len = 0;
                    while ((len = inputStream.read(bytes)) != -1) {
                        buffer.append(bytes, 0, len);
                    }
                    // Decodes with the platform default charset.
                    String result = new String(buffer.toByteArray());


                    ResponseSingle<PhotoInfo> uploadPartResp = GsonFactory.SingleTon.create().fromJson(result, responseType.getType());
                    if (uploadPartResp.hasException()) {
                        Log.w("ServiceSegmentedUploadPhoto", "upload part error in index:" + partIndex + "　counts:" + partCount + " error:" + uploadPartResp.getException().getMessage());
                        // Code 101 stops the upload at once with that code and no retry.
                        if (uploadPartResp.getException().getCode() == 101) {
                            uploadResult.err(Module.cloudAlbum.getModuleId(), 101);
                            uploadResult.setMessage(uploadPartResp.getException().getMessage());
                            return;
                        } else {
                            ++consecutiveFailures;
                            // On the last part only, code -108 is stored as the result state and
                            // ends the upload without retry.
                            if (partIndex == partCount - 1) {
                                if (uploadPartResp.getException().getCode() == -108) {
                                    Log.w("ServiceSegmentedUploadPhoto", "erc_Error:" + Integer.toHexString(uploadPartResp.getException().getCode()));
                                    uploadResult.setState(uploadPartResp.getException().getCode());
                                    uploadResult.setMessage(uploadPartResp.getException().getMessage());
                                    return;
                                }
                            }
                            // Failures 1 and 2 in a row resend the part, and the third ends with
                            // error 3, so a part gets at most three attempts per failure run.
                            if (consecutiveFailures < maxRetries) {
                                //上次上传失败的片段需要重置当时的stream对象
                                parts.get(partIndex).getInput().reset();
                                uploadPart(partIndex, parts.get(partIndex));
                            } else {
                                uploadResult.err(Module.cloudAlbum.getModuleId(), 3);
                                uploadResult.setMessage(uploadPartResp.getException().getMessage());
                                return;
                            }
                        }
                    } else {
                        // A success clears the failure count, so retries are counted per run of
                        // consecutive failures.
                        consecutiveFailures = 0;
                        //累计已经上传的大小
                        totalUploaded += currentPartSize;
                        Log.w("ServiceSegmentedUploadPhoto", "totalCurProgress:" + toKilobytes(totalUploaded) + " curUploadSize:" + toKilobytes(currentPartSize));
                        toKilobytes(totalUploaded);
                        // Null data means the server expects more parts; non-null data is the
                        // finished photo and ends the chain.
                        if (uploadPartResp.getData() == null) {
                            //当前片段上传成功后，继续往下走，上传下一片。
                            ++partIndex;
                            // Passing the last part without receiving photo data is reported as
                            // error 3.
                            if (partIndex == partCount) {
                                uploadResult.err(Module.cloudAlbum.getModuleId(), 3);
                                uploadResult.setMessage("index more than: partsCount");
                                Log.e("ServiceSegmentedUploadPhoto", "upload photo more than count " + partCount);
                                return;
                            } else {
                                uploadPart(partIndex, parts.get(partIndex));
                            }
                        } else {
                            uploadResult.setData(uploadPartResp.getData());
                        }
                    }
                } catch (Exception e) {
                    Log.w("ServiceSegmentedUploadPhoto", "upload part error in index:" + partIndex + " for exception :" + e.getMessage());
                    // An exception while reading or parsing a reply counts toward the same failure
                    // run as a server error.
                    ++consecutiveFailures;
                    if (consecutiveFailures < maxRetries) {
                        try {
                            //上次上传失败的片段需要重置当时的stream对象
                            parts.get(partIndex).getInput().reset();
                            uploadPart(partIndex, parts.get(partIndex));
                        } catch (IOException e1) {
                            // A failed reset or resend is only printed, and uploadResult is left
                            // as it was.
                            e1.printStackTrace();
                        } catch (ExecuteException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        uploadResult.err(Module.cloudAlbum.getModuleId(), 3);
                        uploadResult.setMessage(e.getMessage());
                        Log.e("ServiceSegmentedUploadPhoto", "upload pic failure.", e);
                        return;
                    }

                }
            }
        }

        @Override
        public void onEnd() {

        }
    };

    /**
     * Sends one part with the file MD5, that part's MD5 and its index, and replies go to
     * uploadListener. It returns the shared uploadResult, whose content is whatever the listener
     * has stored by the time upload returns.
     */
    private ResponseObject<PhotoInfo> uploadPart(int partsIndex, FileTypeBinary ftb) {
        //上传片段
        try {
            String fileName = getFileName();
            PartUploadRequest request = new PartUploadRequest(
                    this.fileMd5, this.partMd5s.get(partsIndex), partsIndex, uploadListener, ftb);
            request.upload();
        } catch (Exception e) {
            // A send failure is reported as error 3 with the exception message.
            uploadResult.err(Module.cloudAlbum.getModuleId(), 3);
            uploadResult.setMessage(e.getMessage());
            Log.e("ServiceSegmentedUploadPhoto", "upload pic failure.", e);
            return uploadResult;
        }
        return uploadResult;
    }


    /**
     * Request body whose writeTo passes bytes through ProgressOutputStream, so the bytes written
     * get reported.
     */
    private class ProgressEntity extends InputStreamEntity {
        private ProgressListener listener;

        public ProgressEntity(
                final ProgressListener listener,
                final InputStream instream, final long length) {
            super(instream, length);
            this.listener = listener;
        }

        @Override
        public void writeTo(final OutputStream outstream) throws IOException {
            super.writeTo(new ProgressOutputStream(outstream, this.listener));
        }

    }


    private class PartUploadRequest
            extends UploadPhotoPartRequest {


        public PartUploadRequest(String photoSignature, String partSignature, int index, PacketReader.PacketListener listener, FileTypeBinary... binaries) {
            super(photoSignature, partSignature, index, listener, binaries);
            this.parts = binaries;
            this.listener = listener;
            // Zeroes currentPartSize so that the count reflects only this part's body.
            currentPartSize = 0;
        }

        private FileTypeBinary[] parts;
        private PacketReader.PacketListener listener;

        @Override
        protected HttpEntity buildBody() {
            //计数器
            HttpEntity entity = super.buildBody();
            // Keeps the superclass body's content and length but reports progress while writing.
            // The IOException is rethrown unchecked because buildBody declares none.
            try {
                return new ProgressEntity(progressListener,
                        entity.getContent(), entity.getContentLength());
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }

        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void onProgress(long transferred) {
                // Overwrites rather than adds, because the reported value is already a running
                // total.
                currentPartSize = (int) transferred;
            }
        };


    }

    /**
     * Counts bytes written through it and reports the running total after each write.
     */
    public static class ProgressOutputStream extends FilterOutputStream {
        private final ProgressListener listener;
        private long count;

        public ProgressOutputStream(final OutputStream out,
                                    ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.count = 0;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // Writes the chunk in one call instead of FilterOutputStream's byte-by-byte default;
            // writes of 4096 and then 1000 bytes report 4096 and then 5096.
            out.write(b, off, len);
            this.count += len;
            listener.onProgress(count);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            this.count++;
            listener.onProgress(count);
        }

    }

    public interface ProgressListener {
        void onProgress(long progress);
    }

    @Override
    public Object execute() {
        // Runs the whole upload as the Executable task and returns the ResponseObject from
        // uploadPhoto.
        return this.uploadPhoto();
    }

    /**
     * Creates the temp directory if needed and fails with IOException if it cannot be made. The
     * file name starts with the current time in milliseconds and ends in .zip, and the file is set
     * for deletion on JVM exit.
     */
    private File createTempZip() throws IOException {
        File credtempDir = JoyeEnvironment.Instance.getCredtempDir();
        if (!credtempDir.exists()) {
            if (!credtempDir.mkdirs()){
                throw new IOException("failure create tempfile for zip");
            }
        }
        final File tempfile = File.createTempFile(Long.toString(System.currentTimeMillis()), ".zip", credtempDir);
        tempfile.deleteOnExit();
        return tempfile;
    }

    private InputStream zipSourceStream(long[] tempLength) throws IOException, ZipException {

        File newFile = createTempZip();
        // The empty file is removed; only its unique path is used for the archive.
        if (newFile.exists()) {
            newFile.delete();
        }
        ZipFile zipFile = new ZipFile(newFile);
        ZipParameters zipParameters = new ZipParameters();
        zipParameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
        // Standard zip encryption, with getSignature, the cache checksum, as password.
        zipParameters.setEncryptFiles(true);
        zipParameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        // The data comes from a stream rather than a file, so the entry name is set explicitly:
        // base name photo with a type named JPG gives photo.jpg.
        zipParameters.setSourceExternalStream(true);
        zipParameters.setFileNameInZip(getFileName() + "." + getFileType().name().toLowerCase());
        zipParameters.setPassword(getSignature());

        InputStream fileInputStream = getInputStream();
        // Reads the subclass stream to its end into the encrypted archive; the stream is closed
        // afterwards.
        zipFile.addStream(fileInputStream, zipParameters);

        if (fileInputStream != null) {
            fileInputStream.close();
        }
        // The archive length goes back through the out-parameter for part sizing.
        tempLength[0] = newFile.length();
        // Closing the returned stream deletes the temp archive, so whoever reads it also cleans it
        // up.
        return new FileInputStream(newFile) {
            @Override
            public void close() throws IOException {
                super.close();
                newFile.delete();
            }
        };
    }
}
