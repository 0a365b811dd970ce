/*
 * Lets an Activity get a video by picking one from the media store or by recording one with the
 * camera app, then hands the resulting file path, plus an optional JPEG thumbnail path, to an
 * IOnVideoRetrieved listener. Subclasses supply the dialog texts and the relative folders.
 * addVideoToHolder checks storage permission, then showPickImageDialog routes to the gallery
 * picker or, after a camera permission check, to the camera. Both launch activities for result.
 * The host Activity must forward onActivityResult, onRequestPermissionsResult and
 * onSaveInstanceState to manageActivityResult, manageOnRequestPermissionsResult and
 * onSavedInstance, so the pending recording path survives recreation and the flow can resume.
 */
package com.zenmeren.commons.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.ProviderException;
import java.util.Calendar;
import java.util.Locale;

public abstract class VideoManager {

    /**
     * Bundle key that onSavedInstance writes and onRestoredInstance reads, so both must use this
     * same constant.
     */
    public static final String KEY_VIDEOMANAGER_ABSOLUTE_PATH = "KEY_VIDEOANAGER_ABSOLUTE_PATH";
    /**
     * Absolute path the camera app was told to write to. It is set in takeVideo before launch and
     * read back in manageActivityResult, because the camera result intent is not inspected for a
     * path.
     */
    protected String m_sVideoLocalPath;

    /**
     * The permission codes are matched in manageOnRequestPermissionsResult. The host must not
     * reuse these values for its own requests, or this manager would consume them.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 202;
    private static final int REQUEST_GALLERY_PERMISSION = 203;

    /**
     * Matched in manageActivityResult, which returns true for these codes whatever the result
     * code.
     */
    private static final int REQUEST_TAKE_VIDEO = 2002;
    private static final int REQUEST_SELECT_VIDEO = 2003;

    /**
     * When true, showPickImageDialog skips the dialog. The camera flag is checked first, so if
     * both flags are set the camera wins.
     */
    private boolean allowOnlyCameraVideo;
    private boolean allowOnlyGalleryVideo;
    private boolean retrieveVideoThumbnail;

    /**
     * Target SDK from the app's manifest, not the device API level. takeVideo uses it to choose
     * between a FileProvider content URI and a plain file URI, and it stays 0 until
     * checkProviderDeclared has read it.
     */
    private  int targetSdkVersion;

    /**
     * Index 0 is the gallery and index 1 the camera. This order must match the switch in
     * showPickImageDialog.
     */
    private CharSequence[] m_chPickImageOptions;
    private Activity activity;
    private IOnVideoRetrieved listener;

    public VideoManager(Activity activity, IOnVideoRetrieved listener, Bundle savedInstanceState) {
        this.activity = activity;
        this.listener = listener;
        // init calls the abstract string getters from inside this constructor, so subclass
        // overrides run before the subclass's own fields are initialised and must not depend on
        // them.
        this.init();
        this.onRestoredInstance(savedInstanceState);
        // Must run in the constructor because it both fills targetSdkVersion and throws
        // ProviderException when the provider is missing, which stops construction.
        checkProviderDeclared();
    }

    /**
     * Cached by getGaleriaDir after the first call, so the folder is resolved and created only
     * once per instance.
     */
    private File m_fGaleriaDir;

    /* ****************************************
     * CONSTRAINTS
     * ****************************************/
    /**
     * Devuelve el nombre de la opción galeria
     */
    public abstract String getGalleryOptionString();

    /**
     * Devuelve el nombre de la opción cámara
     */
    public abstract String getCameraOptionString();

    /**
     * Devuelve el nombre del selector (elegir desde)
     */
    public abstract String getChooseFromString();

    /**
     * Devuelve el path de la galería relativo al directorio público de películas
     */
    public abstract String getGaleriaRelativePath();

    /**
     * Devuelve el path de los thumbnails relativo al directorio externo de ficheros de la app (inicia por /)
     */
    public abstract String getThumbnailRelativePath();

    /* ****************************************************************
     * CLASS
     * ****************************************************************/
    /* DEBE CHEQUEAR QUE EN EL MANIFEST SE HA INCLUIDO UN PROVEEDOR DE CONTENIDOS
     * <application
     *...
     *  <provider
     *       android:authorities="${applicationId}.com.zenmeren.commons.provider"
     *       android:exported="false"
     *       android:name=".utils.GenericFileProvider"
     *       android:grantUriPermissions="true">
     *       <meta-data android:name="android.support.FILE_PROVIDER_PATHS"
     *                  android:resource="@xml/external_files" />
     *   </provider>
     */
    private void checkProviderDeclared() {
        // A null context skips every check and falls through to the exception below.
        if(getContext() != null) {
            PackageManager packageManager = getContext().getPackageManager();
            ApplicationInfo info;
            try {
                info = packageManager.getApplicationInfo(getContext().getPackageName(), 0);
                targetSdkVersion = info.targetSdkVersion;

                //A partir de la API 24, hay que chequear :)
                if(targetSdkVersion >= 24) {
                    // A null result means no provider answers to getProviderAuthority(), so
                    // control falls through to the throw.
                    ProviderInfo providerInfo = packageManager.resolveContentProvider(getProviderAuthority(), 0);
                    if(providerInfo != null) {
                        return;
                    }
                } else {
                    // Apps targeting below 24 need no provider, because takeVideo then passes a
                    // file URI.
                    return;
                }
            } catch (Exception e) {
                // Any lookup failure is printed and then still ends in the ProviderException
                // below.
                e.printStackTrace();
            }
        }
        // Reached when the context is null, when the provider is not declared on target SDK 24 or
        // higher, or after any exception above.
        throw new ProviderException("You have extend FileProvider and declare it on Manifest:\n" +
                "<application>\n" +
                "        ...\n" +
                "        <provider\n" +
                "            android:authorities=\"${applicationId}.com.zenmeren.commons.provider\"\n" +
                "            android:exported=\"false\"\n" +
                "            android:name=\".utils.GenericFileProvider\"\n" +
                "            android:grantUriPermissions=\"true\">\n" +
                "            <meta-data\n" +
                "                android:name=\"android.support.FILE_PROVIDER_PATHS\"\n" +
                "                android:resource=\"@xml/external_files\"/>\n" +
                "        </provider>\n");
    }

    /**
     * Must match the authorities value in the manifest provider, for example
     * "com.example.app.com.zenmeren.commons.provider".
     */
    protected String getProviderAuthority() {
        return getContext().getApplicationContext().getPackageName()+".com.zenmeren.commons.provider";
    }

    public boolean isAllowOnlyCameraVideo() {
        return allowOnlyCameraVideo;
    }

    public void setAllowOnlyCameraVideo(boolean allowOnlyCameraVideo) {
        this.allowOnlyCameraVideo = allowOnlyCameraVideo;
    }

    public boolean isAllowOnlyGalleryVideo() {
        return allowOnlyGalleryVideo;
    }

    public void setAllowOnlyGalleryVideo(boolean allowOnlyGalleryVideo) {
        this.allowOnlyGalleryVideo = allowOnlyGalleryVideo;
    }

    public boolean isRetrieveVideoThumbnail() {
        return retrieveVideoThumbnail;
    }
    /**
     * Si se habilita esta opción, se creará un thumbnail del vídeo utilizando ThumbnailUtils.
     * @param retrieveVideoThumbnail
     */
    public void setRetrieveVideoThumbnail(boolean retrieveVideoThumbnail) {
        this.retrieveVideoThumbnail = retrieveVideoThumbnail;
    }

    private void init() {
        m_chPickImageOptions = new CharSequence[2];
        m_chPickImageOptions[0] = getGalleryOptionString();
        m_chPickImageOptions[1] = getCameraOptionString();
    }

    private Context getContext() {return this.activity;}

    /**
     * Inicia la obtención de un vídeo comprobando antes los permisos
     */
    public void addVideoToHolder() {
        // Storage permission is checked first because both paths write into the public Movies
        // folder: the copied gallery video and the camera output. If the permission is not yet
        // granted, the flow resumes in manageOnRequestPermissionsResult.
        checkGalleryPermissions();
    }

    /**
     * Muestra un selector con las diferentes opciones para obtener vídeo
     */
    protected void showPickImageDialog() {
        // The gallery-only branch calls getVideo directly, because storage permission was already
        // granted to reach this point.
        if(isAllowOnlyCameraVideo()) {
            checkCameraPermissions();
        } else if(isAllowOnlyGalleryVideo()) {
            getVideo();
        } else {
            AlertDialog.Builder ada= new AlertDialog.Builder(getContext());
            ada.setTitle(getChooseFromString());
            // Passing -1 preselects nothing. Tapping an item acts at once and dismisses the
            // dialog, and cancelling it produces no listener callback.
            ada.setSingleChoiceItems(m_chPickImageOptions, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            getVideo();
                            break;
                        case 1:
                            checkCameraPermissions();
                            break;
                    }
                    dialog.dismiss();
                }
            });
            ada.show();
        }
    }

    /**
     * Inicia el Intent para la elección de vídeo de la galería
     */
    protected void getVideo() {
        //Opción ver galería
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // The result comes back through the host's onActivityResult under REQUEST_SELECT_VIDEO.
        activity.startActivityForResult(Intent.createChooser(intent, getChooseFromString()), REQUEST_SELECT_VIDEO);
    }

    /**
     * Devuelve el directorio donde guardaremos los vídeos de la galería
     */
    protected File getGaleriaDir() {
        if(m_fGaleriaDir == null) {
            //La carpeta galería se encuentra en el directorio público de películas, dentro del path definido en la implementación.
            m_fGaleriaDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), this.getGaleriaRelativePath());
            LogUtils.d("Creando directorio para galeria:" + m_fGaleriaDir.getAbsolutePath());
            // An existing folder is accepted. Failing to create a missing one throws a
            // RuntimeException, which propagates out of takeVideo or manageActivityResult.
            if (!m_fGaleriaDir.exists() && !m_fGaleriaDir.mkdirs()) {
                throw new RuntimeException("Error al crear el directorio de galeria");
            }
        }
        return m_fGaleriaDir;
    }

    /**
     * Devuelve la carpeta donde guardaremos los thumbnails cuando generamos a partir de un vídeo
     */
    protected File getThumbnailVideoDir() {
        File rootDir = activity.getExternalFilesDir(null);
        // Built by string concatenation rather than File(parent, child), so
        // getThumbnailRelativePath must start with a separator. For example, "/thumbs" gives
        // <external files dir>/thumbs.
        File dirFile = new File(rootDir.getAbsoluteFile() + this.getThumbnailRelativePath());
        LogUtils.d("Creando fichero para base de datos:" + dirFile.getAbsolutePath());
        // Unlike getGaleriaDir, nothing is cached, so the existence check and creation run on
        // every thumbnail.
        if (!dirFile.exists() && !dirFile.mkdirs()) {
            throw new RuntimeException("Error al crear el directorio de galeria");
        }
        return dirFile;
    }

    /**
     * Intent para obtener un vídeo desde la cámara
     */
    protected void takeVideo() {
        File vFile = new File(getGaleriaDir(), generateVideoFilename());
        // Stored before launching, because the camera result is matched only by request code.
        // onSavedInstance keeps this value if the Activity is recreated meanwhile.
        m_sVideoLocalPath = vFile.getAbsolutePath();
        Intent vIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // On target SDK 24 or higher, the camera app gets a FileProvider content URI plus a write
        // grant. Below that it gets a plain file URI.
        if(targetSdkVersion >= 24) {
            vIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getProviderAuthority(), vFile));
            vIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            vIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(vFile));
        }
        activity.startActivityForResult(vIntent, REQUEST_TAKE_VIDEO);

    }

    /**
     * Gestiona el resultado de la actividad
     *
     * @param requestCode
     * @param resultCode
     * @param data
     * @return true si el resultado corresponde a este gestor
     */
    public boolean manageActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SELECT_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                // A null intent with RESULT_OK produces no listener callback at all, though the
                // method still claims the result.
                if(data != null) {
                    Uri selectedImageUri = data.getData();
                    // An empty or null resolved path is reported through onGetVideoError.
                    String vPath = ImagePickerUtils.getPath(getContext(), selectedImageUri);
                    if(!StringUtils.isEmpty(vPath)) {
                        File fileSource = new File(vPath);
                        File vFileNew = new File(getGaleriaDir(), generateVideoFilename());
                        try {
                            // The listener receives the copy in the gallery folder, never the
                            // picked original. If the copy fails, onGetVideoError is called and no
                            // thumbnail is attempted.
                            FileUtils.copyFile(fileSource, vFileNew);
                        } catch (IOException e) {
                            LogUtils.e("Error al copiar el vídeo:" + e.getMessage());
                            if(this.listener != null) {
                                this.listener.onGetVideoError();
                            }
                            return true;
                        }
                        String sThumbnail = null;

                        if(isRetrieveVideoThumbnail())
                            sThumbnail = retrieveVideoThumbnail(vFileNew.getAbsolutePath());

                        if(this.listener != null) {
                            this.listener.onGetVideoFile(vFileNew.getAbsolutePath(), sThumbnail);
                        }
                    } else {
                        if(this.listener != null) {
                            this.listener.onGetVideoError();
                        }
                    }
                }
            }
            // Returns true even for cancelled picks, because the request code belongs to this
            // manager. Cancellation triggers no callback.
            return true;
        } else if (requestCode == REQUEST_TAKE_VIDEO) {
            // A non-OK result or an empty stored path ends silently. The stored path is not
            // cleared afterwards and is overwritten only by the next takeVideo.
            if (resultCode == Activity.RESULT_OK && !StringUtils.isEmpty(m_sVideoLocalPath)) {

                String sThumbnail = null;

                if(isRetrieveVideoThumbnail())
                    sThumbnail = retrieveVideoThumbnail(m_sVideoLocalPath);

                if(this.listener != null) {
                    this.listener.onGetVideoFile(m_sVideoLocalPath, sThumbnail);
                }
            }
            return true;
        }
        // False means the request code was not one of ours, so the host should handle the result
        // itself.
        return false;
    }

    /**
     * Método para recuperar un thumbnail
     * @param path
     * @return path del thumbnail generado o null
     */
    protected String retrieveVideoThumbnail(String path) {
        // A null bitmap, for example when no frame can be decoded, makes the method return null,
        // so the listener gets a null thumbnail path.
        Bitmap  b =  ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        FileOutputStream out = null;
        if(b != null) {
            File imgFile = new File(getThumbnailVideoDir(), generateThumbnailVideoFilename());
            // Names repeat within the same second. If that file already exists, nothing is written
            // and null is returned.
            if (!imgFile.exists()) {
                try {
                    out = new FileOutputStream(imgFile);
                    // JPEG at quality 85. Any exception while writing is printed and leads to the
                    // null return.
                    b.compress(Bitmap.CompressFormat.JPEG, 85, out);
                    out.flush();
                    out.close();
                    return imgFile.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Así consideramos un nombre de fichero por defecto para el vídeo
     */
    protected String generateVideoFilename() {
        Calendar cCalendar = Calendar.getInstance();
        //Definimos el nombre del fichero como 'video_' + año + mes + día + hora + minuto + segundo
        String sFileName = String.format(Locale.US, "video_%04d%02d%02d%02d%02d%02d.mp4", cCalendar.get(Calendar.YEAR), (cCalendar.get(Calendar.MONTH) + 1), cCalendar.get(Calendar.DATE),
                cCalendar.get(Calendar.HOUR_OF_DAY), cCalendar.get(Calendar.MINUTE), cCalendar.get(Calendar.SECOND));
        return sFileName;
    }

    protected String generateThumbnailVideoFilename() {
        Calendar cCalendar = Calendar.getInstance();
        //Definimos el nombre del fichero como 'image_' + año + mes + día + hora + minuto + segundo
        String sFileName = String.format(Locale.US, "image_%04d%02d%02d%02d%02d%02d.jpg", cCalendar.get(Calendar.YEAR), (cCalendar.get(Calendar.MONTH) + 1), cCalendar.get(Calendar.DATE),
                cCalendar.get(Calendar.HOUR_OF_DAY), cCalendar.get(Calendar.MINUTE), cCalendar.get(Calendar.SECOND));
        return sFileName;
    }
    /* ****************************************************************
     * PERMISIONS
     * ****************************************************************/
    private void checkGalleryPermissions() {
        // The request is asynchronous. The answer arrives through manageOnRequestPermissionsResult
        // with REQUEST_GALLERY_PERMISSION, which then opens the dialog.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_GALLERY_PERMISSION
            );
        } else {
            showPickImageDialog();
        }
    }

    private void checkCameraPermissions() {
        // If granted, the flow resumes in manageOnRequestPermissionsResult with
        // REQUEST_CAMERA_PERMISSION, which calls takeVideo.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        } else {
            takeVideo();
        }
    }


    /**
     * Only grantResults[0] is checked, because each request asks for a single permission. False is
     * returned both for a denial and for a foreign code, and a denial calls no listener method.
     */
    public boolean manageOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takeVideo();
                    return true;
                }
                return false;
            case REQUEST_GALLERY_PERMISSION:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPickImageDialog();
                    return true;
                }
                return false;
        }
        return false;
    }

    /* ****************************************
     * CONSERVACION DE INSTANCE APP
     * ****************************************/
    public void onSavedInstance(Bundle outState){
        //Conservamos el valor de m_sVideoLocalPath
        if(!StringUtils.isEmpty(m_sVideoLocalPath))
            outState.putString(KEY_VIDEOMANAGER_ABSOLUTE_PATH, m_sVideoLocalPath);
    }

    /**
     * Called from the constructor with the Activity's saved Bundle. The key is present only if
     * onSavedInstance ran with a non-empty path, so a camera result delivered after recreation
     * still finds its file.
     */
    public void onRestoredInstance(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            if(savedInstanceState.containsKey(KEY_VIDEOMANAGER_ABSOLUTE_PATH)) {
                m_sVideoLocalPath = savedInstanceState.getString(KEY_VIDEOMANAGER_ABSOLUTE_PATH);
                LogUtils.d("PhotoManager - Absolute Path Restored->" + m_sVideoLocalPath);
            }
        }
    }

    /* ****************************************
     * CALLBACKS
     * ****************************************/

    public interface IOnVideoRetrieved {
        /**
         * thumbnailFilePath is null when thumbnails are disabled or generation failed.
         */
        void onGetVideoFile(String videoFilePath, String thumbnailFilePath);

        /**
         * Called only on the gallery path, when the path cannot be resolved or the copy fails.
         * Camera failures and cancellations never call it.
         */
        void onGetVideoError();
    }

}
