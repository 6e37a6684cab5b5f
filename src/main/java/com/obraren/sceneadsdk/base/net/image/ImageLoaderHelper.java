/*
 * Sets up the shared image loader and the display options its callers use. initImageLoader builds
 * one configuration with an unlimited disk cache in the configured image cache directory. Cache
 * file names are derived from each image URI. A downloader reports network failures as a missing
 * stream instead of throwing. The loader's global instance is then initialised, and the cache
 * directory is handed to FileUtils.cleanCacheDir afterwards.
 */
package com.obraren.sceneadsdk.base.net.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.obraren.sceneadsdk.base.common.Constants;
import com.obraren.sceneadsdk.base.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import util.text.decoder.StringDecoder;

public class ImageLoaderHelper {

    /**
     * One shared options instance that caches in memory and on disk. getDisplayOptions returns
     * this same object each time.
     */
    private static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

    public static DisplayImageOptions getDisplayOptions() {
        return displayOptions;
    }

    /**
     * Must run before ImageLoader.getInstance() is used for display, since this is where the
     * global instance gets its configuration.
     */
    public static void initImageLoader(Context context){
        String imageCachePath = Constants.Path.IMAGE_CACHE_PATH;
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                // 磁盘
                .diskCache(new UnlimitedDiskCache(new File(imageCachePath), null, new HashCodeFileNameGenerator(){
                    @Override
                    public String generate(String imageUri) {
                        // A null or empty URI gets a decoded constant as its cache name, so such
                        // URIs all share that one name.
                        if(imageUri == null || TextUtils.isEmpty(imageUri)){
                            return StringDecoder.decode("");
                        }
                        Uri uri = Uri.parse(imageUri);
                        String fileName = uri.getLastPathSegment();
                        if(fileName != null){
                            String newFileName = FileUtils.convertFileName(fileName);
                            if(newFileName == null || newFileName.equals(fileName)){
                                return super.generate(imageUri) + StringDecoder.decode("");
                            }else{
                                return super.generate(imageUri) + StringDecoder.decode("") + fileName;
                            }
                        }
                        // URIs with no last path segment fall back to the hash plus the decoded
                        // constant.
                        return super.generate(imageUri) + StringDecoder.decode("");
                    }
                }))
                .imageDownloader( new BaseImageDownloader(context){
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        try {
                            return super.getStreamFromNetwork(imageUri, extra);
                        } catch (IOException e) {
                            return null;
                        }
                    }
                }).build();
        ImageLoader.getInstance().init(config);
        // Runs after init, on the same directory the disk cache was given.
        FileUtils.cleanCacheDir(imageCachePath);
    }

}
