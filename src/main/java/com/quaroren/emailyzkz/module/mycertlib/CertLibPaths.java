/*
 * Builds the file locations of the cert library. Every path sits under the directory returned by
 * getCertLibDir: fixed file names for the original photo and the original model image, plus three
 * subdirectories for photo cert, template and effect images. The three subdirectory getters create
 * their folder with mkdirs when it is not yet a directory. The single-file getters and the two
 * name builders only compose paths and never touch the disk.
 */
package com.quaroren.emailyzkz.module.mycertlib;

import com.quaroren.os.JoyeEnvironment;

import java.io.File;

/**
 * 证件库图片文件路径
 */
public class CertLibPaths {
    /**
     * 获取证件库目录
     */
    public static File getCertLibDir() {
        return JoyeEnvironment.Instance.getExternalStorageForName("certlib");
    }

    /**
     * 获取原始证件照文件路径
     */
    public static File getOriginalPhotoFile() {
        File dir = getCertLibDir();
        return new File(dir, "certlib_original_photo.jpg");
    }

    /**
     * 获取证件照文件目录
     */
    public static File getPhotoCertDir() {
        File dir = getCertLibDir();
        File photoDir = new File(dir, "photocert");
        if (!photoDir.isDirectory()) {
            // The result of mkdirs is not checked, so the File is returned even if the folder
            // could not be created.
            photoDir.mkdirs();
        }
        return photoDir;
    }

    /**
     * 获取证件照片文件名
     */
    public static String getCertPhotoFileName(String certTypeCode) {
        // The code is joined as given, so a null code yields "certlib_cert_null.jpg".
        return "certlib_cert_" + certTypeCode + ".jpg";
    }


    /**
     * 获取证件照模版文件目录
     */
    public static File getPhotoTemplateDir() {
        File dir = getCertLibDir();
        File templateDir = new File(dir, "phototemplate");
        if (!templateDir.isDirectory()) {
            templateDir.mkdirs();
        }
        return templateDir;
    }

    /**
     * 获取普通证件照文件目录
     */
    public static File getPhotoEffectDir() {
        File dir = getCertLibDir();
        File effectDir = new File(dir, "photoeffect");
        if (!effectDir.isDirectory()) {
            effectDir.mkdirs();
        }
        return effectDir;
    }

    /**
     * 获取普通证件照文件名
     */
    public static String getEffectPhotoFileName(String type) {
        return "certlib_effect_" + type + ".jpg";
    }

    /**
     * 拍摄证件照原始模版图
     */
    public static File getOriginalModelFile() {
        File dir = getCertLibDir();
        return new File(dir, "certlib_original_model.jpg");
    }
}
