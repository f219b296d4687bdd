/*
 * Lets the user pick a photo from the camera or the gallery, and turns it into a downscaled,
 * upright bitmap plus JPEG bytes. The flow runs through handlePermissionResult or
 * showImageSourceDialog, which launches the camera or gallery, and then through
 * handleActivityResult, which decodes the image. The PickResult returned by the dialog is filled
 * in later by its click listener, so the caller must keep it and pass that same object to
 * handleActivityResult. Decoding reads the bounds first, samples down toward 1024 pixels per side,
 * then applies the EXIF rotation.
 */
package com.dorbevan.parqyt.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImagePicker {

    /**
     * Request code sent with the camera intent and matched in handleActivityResult; it must differ
     * from galleryRequest.
     */
    public static int takePhotoRequest = 1;

    /**
     * Request code sent with the gallery pick and matched in handleActivityResult.
     */
    public static int galleryRequest = 2;

    // Takes the smaller side ratio, then grows it until the decoded pixel count fits twice the requested area.
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;

        final int width = options.outWidth;

        int inSampleSize = 1;

        // Example: a 4000 by 3000 image with 1024 by 1024 requested gives round(3000/1024)=3 and
        // round(4000/1024)=4, so 3 is taken. Then 12,000,000 / 9 is about 1,333,333, which is
        // under the cap of 2,097,152, so 3 is kept. An image already within both bounds keeps 1.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = Math.round((float) height / (float) reqHeight);

            final int halfWidth = Math.round((float) width / (float) reqWidth);

            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;

            final float totalPixels = width * height;

            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Reads the EXIF orientation and turns the bitmap to match; flipped, normal and missing
     * orientations return the bitmap unchanged.
     */
    private static Bitmap rotateImageIfRequired(Context context, Bitmap img, Uri selectedImage) throws IOException {

        InputStream input = context.getContentResolver().openInputStream(selectedImage);

        ExifInterface ei = null;

        // Above API 23 the EXIF data comes from a content stream; older versions read the Uri's
        // path as a file name.
        if (Build.VERSION.SDK_INT > 23) {
            ei = new ExifInterface(input);
        } else {
            ei = new ExifInterface(selectedImage.getPath());
        }

        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateBitmap(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateBitmap(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateBitmap(img, 270);
            default:
                return img;
        }
    }

    /**
     * Throws IOException when a stream cannot be opened, leaving the caller to handle it.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri selectedImage) throws IOException {

        final BitmapFactory.Options options = new BitmapFactory.Options();

        // The first pass decodes only the dimensions into options and returns no bitmap, so the
        // image is never held at full size.
        options.inJustDecodeBounds = true;

        InputStream imageStream = context.getContentResolver().openInputStream(selectedImage);

        BitmapFactory.decodeStream(imageStream, null, options);

        imageStream.close();

        options.inSampleSize = calculateInSampleSize(options, 1024, 1024);

        options.inJustDecodeBounds = false;

        // The bounds pass consumed the first stream, so a fresh one is opened for the real decode.
        imageStream = context.getContentResolver().openInputStream(selectedImage);

        Bitmap img = BitmapFactory.decodeStream(imageStream, null, options);

        // Rotation may return a new bitmap and recycle the sampled one, so only the returned value
        // is used.
        img = rotateImageIfRequired(context, img, selectedImage);

        return img;
    }

    /**
     * Builds a rotated, filtered copy and recycles the source, so callers must not touch the
     * passed bitmap afterwards. For 90 or 270 degrees, the width and height swap.
     */
    private static Bitmap rotateBitmap(Bitmap source, int degrees) {

        Matrix matrix = new Matrix();

        matrix.postRotate(degrees);

        Bitmap rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

        source.recycle();

        return rotatedBitmap;
    }

    /**
     * Lint's NewApi check is silenced for this method, which calls setBackground.
     */
    @SuppressLint("NewApi")
    public static PickResult handleActivityResult(int requestCode, int resultCode, Intent intent, Activity activity, PickResult result, ImageView targetView) {

        try {

            // Any result other than RESULT_OK, such as a cancel, returns the passed PickResult
            // unchanged.
            if (resultCode == Activity.RESULT_OK) {

                // The camera wrote to the Uri chosen in showImageSourceDialog, so that Uri is read
                // from result rather than from the intent.
                if (requestCode == takePhotoRequest) {

                    try {

                        // Needs result.imageUri to be set; a decode or compress failure is printed
                        // and leaves byteStream unset.
                        result.bitmap = decodeSampledBitmap(activity, result.imageUri);

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // The JPEG bytes at quality 100 are kept for the caller in byteStream.
                        result.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                        result.byteStream = stream;
                        // Empties the view of every image and background source and redraws it;
                        // this method does not put the new bitmap into the view.
                        targetView.setImageResource(0);
                        targetView.setImageDrawable(null);
                        targetView.setImageBitmap(null);
                        targetView.setBackground(null);
                        targetView.setBackgroundResource(0);
                        targetView.setImageURI(null);
                        targetView.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == galleryRequest) {

                    // The gallery returns the chosen image's Uri in the intent data.
                    result.imageUri = intent.getData();

                    try {
                        result.bitmap = decodeSampledBitmap(activity, result.imageUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // If decoding failed above and bitmap is still null, this call throws, and the
                    // outer catch returns result with only imageUri set.
                    result.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                    result.byteStream = stream;

                    targetView.setImageResource(0);
                    targetView.setImageDrawable(null);
                    targetView.setImageBitmap(null);
                    targetView.setBackground(null);
                    targetView.setBackgroundResource(0);
                    targetView.setImageURI(null);
                    targetView.invalidate();
                }
            }
        } catch (Exception ex) {
        }

        return result;
    }

    public static PickResult handlePermissionResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {

        // Starts empty and is returned as is on a denial or for another request code.
        PickResult result = new PickResult();

        // 100 is the permission request code, and only the first grant result is checked; an
        // interrupted request has none and counts as denied. Other codes return an empty PickResult.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Returns before the user has chosen; the dialog's listener fills this object
                // later.
                result = showImageSourceDialog(activity);
            } else {
                Toast.makeText(activity, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        }

        return result;
    }

    public static PickResult showImageSourceDialog(final Activity activity) {

        final PickResult result = new PickResult();

        try {
            // The dialog is shown only when the package holds the camera permission; otherwise, or
            // on any exception, a toast is shown and an empty result is returned.
            if (activity.getPackageManager().checkPermission(android.Manifest.permission.CAMERA,
                    activity.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                final CharSequence[] items = {"Take Photo", "Choose From Gallery", "Cancel"};

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Select Option");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Choices are matched by their label text, so renaming an entry in items
                        // needs the same change here.
                        if (items[item].equals("Take Photo")) {
                            dialog.dismiss();

                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            File photoFile = null;
                            try {
                                // createImageFile returns null on failure; the resulting exception
                                // is caught, and the check below leaves without launching the
                                // camera.
                                photoFile = createImageFile(activity);
                                result.currentPhotoPath = photoFile.getAbsolutePath();
                            } catch (Exception ex) {
                            }

                            if (photoFile == null)
                                return;

                            // The authority is the package name plus .fileprovider, so it must
                            // match the FileProvider declared for this app; the camera writes its
                            // full-size image to this Uri.
                            result.imageUri = FileProvider.getUriForFile(activity,
                                    activity.getPackageName() + ".fileprovider",
                                    photoFile);

                            intent.putExtra(MediaStore.EXTRA_OUTPUT, result.imageUri);

                            activity.startActivityForResult(intent, takePhotoRequest);
                        } else if (items[item].equals("Choose From Gallery")) {

                            dialog.dismiss();
                            Intent intent = new Intent(
                                    Intent.ACTION_PICK,
                                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            // Uses ACTION_PICK over external images; the picked Uri comes back
                            // through handleActivityResult.
                            activity.startActivityForResult(intent, galleryRequest);
                        } else if (items[item].equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });

                builder.show();
            } else {
                Toast.makeText(activity, "Camera Permission error", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(activity, "Camera Permission error", Toast.LENGTH_SHORT).show();
        }

        return result;
    }

    public static File createImageFile(Activity activity) {
        try {
            // The timestamp, together with the random part that createTempFile adds, keeps file
            // names distinct: JPEG_, then date and time digits, an underscore, random digits and
            // .jpg.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            // Uses the app's own pictures directory on external storage; any exception returns
            // null.
            File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );

            return image;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Mutable holder shared by the dialog, its listener and handleActivityResult. imageUri is set
     * by the camera branch of the listener or from the gallery intent data, currentPhotoPath by
     * the camera branch, and bitmap and byteStream after decoding.
     */
    public static class PickResult {
        public Uri imageUri;
        public String currentPhotoPath;
        public Bitmap bitmap;
        public ByteArrayOutputStream byteStream;
    }
}
