/*
 * Turns image files into scaled bitmaps, PNG bytes and Base64 strings, turns Base64 strings back
 * into bitmaps, and crops bitmaps to circles. The string path runs from the file, to a bitmap
 * capped at 640 pixels on its longer side, to PNG bytes, and then to Base64 text. stringToBitmap
 * reverses only the last two steps. Most methods report failure by returning null or an empty
 * string after printing or logging the exception.
 */
package com.zenmeren.commons.utils;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BitmapUtils {

    private static final int DEFAULT_WIDTH = 640; 
    private static final int DEFAULT_HEIGHT = 640;

    /**
     * Decodes the whole file at full size, then scales it so the longer side is 640 and the aspect
     * ratio is kept. A 1280x960 photo gives ratio 0.75 and a 640x480 result. For an undecodable
     * file, decodeFile returns null, getWidth then throws, and the catch returns null.
     */
    public static Bitmap createScaledBitmapDependingOnRatio(File bitmapFile) {
        Bitmap newScaledBitmap = null;
        Bitmap bitmap = null;
        
        try {
            bitmap = BitmapFactory.decodeFile(bitmapFile.getAbsolutePath());
            
            int bitmapWidth, bitmapHeight, fixSize;
            
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            fixSize = DEFAULT_WIDTH;
            
            if (bitmapWidth > bitmapHeight) {
                float ratio = (float) bitmapHeight / (float) bitmapWidth;
                newScaledBitmap = Bitmap.createScaledBitmap(bitmap, fixSize, (int)(fixSize * ratio), false);  
            } else {
                // Portrait and square images land here, so a 960x1280 photo becomes 480x640 and a
                // 500x500 one is enlarged to 640x640.
                float ratio = (float) bitmapWidth / (float) bitmapHeight;
                newScaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)(fixSize * ratio), fixSize, false);    
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return newScaledBitmap;
    }
    
    /**
     * Fits by the given width when the image is landscape or forceWidth is set, otherwise by the
     * given height. The other bound is not checked: a 400x300 image with width 200 and height 100
     * becomes 200x150. The int casts truncate, so a very thin image can give a zero side, which
     * createScaledBitmap rejects.
     */
    public static Bitmap createScaledBitmapDependingOnRatio(Bitmap bitmap, int width, int height, boolean forceWidth) {
        
        Bitmap finalScaledBitmap;
        int bitmapWidth, bitmapHeight;
        
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        
        float ratio;
        int finalWidth;
        int finalHeight;
        
        if (bitmapWidth > bitmapHeight || forceWidth) {
            ratio = (float) bitmapHeight / (float) bitmapWidth;
            finalWidth = width;
            finalHeight = (int)(width * ratio);
            
            System.out.println(String.format("Bitmap(%s, %s) %s - Available(%s, %s) - Final (%s, %s)", bitmapWidth, bitmapHeight, ratio, width, height, width, finalHeight));
            
            finalScaledBitmap = Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, false);
        } else {
            ratio = (float) bitmapWidth / (float) bitmapHeight;
            finalWidth = (int)(height * ratio);
            finalHeight = height;
            
            System.out.println(String.format("Bitmap(%s, %s) %s - Available(%s, %s) - Final (%s, %s)", bitmapWidth, bitmapHeight, ratio, width, height, width, (int)(width * ratio)));
            
            finalScaledBitmap = Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, false);
        }
        
        return finalScaledBitmap;  
    }
    
    /**
     * Produces the Base64 text of the downscaled image. Any failure, including an undecodable
     * file, is printed, and the empty string created at the start is returned.
     */
    public static String bitmapToString(String photoPath){
        
        String image_str = new String();
        File photo;
        
        try {
            
            photo = new File(photoPath);
            
            BitmapFactory.Options options=new BitmapFactory.Options();
            options.inJustDecodeBounds=false;
            options.inPreferredConfig=Bitmap.Config.RGB_565;
            options.inDither=true;
                        
            Bitmap bm = createScaledBitmapDependingOnRatio(photo);
            
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 50 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 50, stream);
            
            image_str = MiGBase64.encodeToString(stream.toByteArray(), false);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return image_str;        
    }
    
    /**
     * Reads the whole file into memory and decodes it as UTF-8 text. Any read or decoding failure
     * is printed and null is returned.
     */
    public static String fileToString(String filePath) {
    	
    	String string;

    	try {
    		byte[] raw = IOUtils.readFile(new File(filePath));
    		string = new String(raw, "UTF-8");
    	} catch (Exception e) {
    		e.printStackTrace();
    		string = null;
    	}
		return string;
    	
    }

    /**
     * Compresses at full resolution. The path must name a decodable image, since a null bitmap
     * makes compress throw to the caller.
     */
    public static byte[] bitmapToByteArray(String photoPath){
        Bitmap bm = BitmapFactory.decodeFile(new File(photoPath).getAbsolutePath()); 
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 50, stream);
        
        return stream.toByteArray();
    }
    
    /**
     * Reverses the Base64 step of bitmapToString. A decode failure is swallowed and yields null,
     * and bytes that are not an image also give null from decodeByteArray.
     */
    public static Bitmap stringToBitmap(String image_str){
    	Bitmap bitmap=null;
    	try {
    		
			// Decodificamos
			byte[] byteArray = MiGBase64.decode(image_str);
    		
    		// Obtenemos el bitmap
    		bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    		
    	} catch (Exception e) {
    		e.getMessage();
    	}
		return bitmap;
    }
    
	/**
	 * Decodes at one eighth of each side, so a 4000x3000 photo becomes 500x375, with 64 times
	 * fewer pixels. A missing file is logged and null is returned.
	 */
	public static Bitmap getBitmapFromDiskWithLowResolution(String photoPath) {
		
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inDither = false; // Disable Dithering mode
		bmOptions.inPurgeable = true; // Tell to gc that whether it needs free
		bmOptions.inInputShareable = true; // Which kind of reference will be
											// used to recover the Bitmap data
											// after being clear, when it will
											// be used in the future
		bmOptions.inSampleSize = 8;

		Bitmap photoFullResolution = null;
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(photoPath);
			photoFullResolution = BitmapFactory.decodeStream(inputStream, null, bmOptions);
		} catch (FileNotFoundException e) {
			LogUtils.e(e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					LogUtils.e(e);
				}
			}
		}
		
		return photoFullResolution;
	}
	
    /**
     * Resolves a media URI to the path stored in its DATA column. The query must return at least
     * one row, since on an empty cursor moveToFirst fails and getString throws.
     */
    public static String getPath(Activity activity, Uri uri) {
        String[] projectionWithoutGeotag = { MediaStore.Images.Media.DATA };
        Cursor cursor = activity.managedQuery(uri, projectionWithoutGeotag, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String realPath = cursor.getString(column_index);
        return realPath;
      }

    // method to crop bitmaps to a circle
    public static Bitmap getCircleBitmap(Bitmap bitmap, int pixels, int forceDiameter) {
    	
    	// The output keeps the source's full size, but only a top-left square of side
    	// forceDiameter survives. For a 200x100 source with forceDiameter 0, the diameter becomes
    	// 100 and the right half is left transparent.
    	Bitmap finalBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(finalBitmap);

    	if (forceDiameter <= 0) {
    		forceDiameter = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getHeight() : bitmap.getWidth();
    	}
    	
	    final Paint paint = new Paint();
	    final Rect rect = new Rect(0, 0, forceDiameter, forceDiameter);
	    final RectF rectF = new RectF(rect);
	
	    paint.setAntiAlias(true);
	    paint.setDither(true);
	    paint.setFilterBitmap(true);
	    
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(Color.RED);
	    // The oval acts only as a mask. Its colour does not matter, because SRC_IN keeps the
	    // source colour wherever the oval left opaque pixels.
	    canvas.drawOval(rectF, paint);
	
	    paint.setColor(Color.BLUE);
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setStrokeWidth(4.0f);
	    
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(bitmap, rect, rect, paint);
	
	    return finalBitmap;
    }
    
    /**
     * Stretches the whole source into a diameter-by-diameter square, so non-square sources are
     * distorted, then clips it to a circle. For diameter 100, the centre is 49.5,49.5 and the
     * radius is 50.
     */
    public static Bitmap getRoundedShape(Bitmap scaleBitmapImage, int diameter) {
    	
        int targetWidth = diameter;
        int targetHeight = diameter;
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, 
                        targetHeight,Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(targetBitmap);
        Path path = new Path();
        path.addCircle(((float) targetWidth - 1) / 2,
            ((float) targetHeight - 1) / 2,
            (Math.min(((float) targetWidth), 
            ((float) targetHeight)) / 2),
            Path.Direction.CCW);

        canvas.clipPath(path);
        Bitmap sourceBitmap = scaleBitmapImage;
        canvas.drawBitmap(sourceBitmap, 
            new Rect(0, 0, sourceBitmap.getWidth(),
            sourceBitmap.getHeight()), 
            new Rect(0, 0, targetWidth,
            targetHeight), null);
        
        return targetBitmap;

    }

}
