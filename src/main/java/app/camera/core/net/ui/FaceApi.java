/*
 * Prepares local photos for upload and sends face-editing requests to the tricks host. The
 * compression methods read the image bounds, decode at a power-of-two sample size, turn JPEGs
 * upright from their EXIF rotation and re-encode them as JPEG. They cache the result beside the
 * source as a "_c.jpg" file, which later calls return without decoding again. Each request method
 * builds an endpoint URL and passes HttpRequest a file path (empty when nothing is uploaded), a
 * body object and a parser. The parse methods turn JSON replies into ApiResult lists of
 * PredictItem, ChangeImage or FaceInfo, or into an id string. The only field is the shared
 * INSTANCE.
 */
package app.camera.core.net.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.annotation.VisibleForTesting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.hosts.UrlConfig;
import app.net.util.ApiException;
import app.net.util.ApiResult;
import app.net.util.HttpRequest;
import app.camera.core.net.util.ResultCallback;
import app.camera.prefs.FileUtils;
import app.camera.core.image.exif.ExifHelper;
import app.reward.face.net.ui.FaceApi$1;
import app.reward.face.net.ui.FaceApi$10;
import app.reward.face.net.ui.FaceApi$11;
import app.reward.face.net.ui.FaceApi$12;
import app.reward.face.net.ui.FaceApi$13;
import app.reward.face.net.ui.FaceApi$14;
import app.reward.face.net.ui.FaceApi$15;
import app.reward.face.net.ui.FaceApi$16;
import app.reward.face.net.ui.FaceApi$17;
import app.reward.face.net.ui.FaceApi$18;
import app.reward.face.net.ui.FaceApi$19;
import app.reward.ui.PredictItem;

import lib.context.core.AppContextHolder;

public final class FaceApi {

   // Compressed copy limited to about 1 MB, longest side around 1024 px.
   @VisibleForTesting
   public final String compressImageSmall(String oldPath) {
      File file = new File(oldPath);
      // A missing source is returned unchanged, so callers always get a path back instead of an
      // exception.
      if (!file.exists()) {
         return oldPath;
      } else {
        // The cache check comes before any decoding. compressImage uses the same
        // getCompressedPath, so whichever method ran first decides what is stored under the
        // "_c.jpg" name.
        String newPath = getCompressedPath(oldPath);
         File file2 = new File(newPath);
         if (file2.exists()) {
            return newPath;
         }
         Bitmap bitmap = null;
         BitmapFactory.Options options = new BitmapFactory.Options();
         // This first pass only fills outWidth, outHeight and outMimeType; no pixels are
         // allocated.
         options.inJustDecodeBounds = true;
         BitmapFactory.decodeFile(oldPath, options);
         // File size in MiB, for example 3,145,728 bytes gives 3.0.
         float fileSize = (float)file.length() / 1024.0f / 1024.0f;
         // Full decoding and a sample size from calculateSampleSize are switched on only when a
         // side is over 1024 px or the file is over 1 MiB.
         if (options.outWidth > 1024 || options.outHeight > 1024 || fileSize > 1.0f) {
            options.inJustDecodeBounds = false;
            options.inSampleSize = this.calculateSampleSize(options.outWidth, options.outHeight);
         }

         FileOutputStream fos = null;
         ByteArrayOutputStream byteArrayOutputStream = null;

         try {
            // A null result means no pixels were decoded, and the original path is returned
            // further down.
            bitmap = BitmapFactory.decodeFile(oldPath, options);
            if (bitmap != null) {
               // Only JPEG sources get the EXIF rotation applied; other formats are re-encoded in
               // their stored orientation.
               if ("image/jpg".equals(options.outMimeType) || "image/jpeg".equals(options.outMimeType)) {
                  // rotateBitmap may recycle the bitmap it is given, so its return value must
                  // replace the local reference.
                  bitmap = this.rotateBitmap(bitmap, ExifHelper.getExifRotation(oldPath) * 1.0f);
               }

               byteArrayOutputStream = new ByteArrayOutputStream();
               // The first attempt uses quality 90. While the bytes exceed 1,048,576, the loop
               // retries at 80, 70 and so on. It stops once quality reaches 10 without encoding at
               // 10, so the last attempt is quality 20, whose output is kept even if it is still
               // over the limit.
               bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);

               for(int quality = 80; byteArrayOutputStream.toByteArray().length > 1048576 && quality != 10; quality -= 10) {
                  // reset drops the previous attempt so that only the latest encoding ends up in
                  // the buffer.
                  byteArrayOutputStream.reset();
                  bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
               }

               // The target file is opened only after the size loop, so only the final encoding is
               // written to the cache path.
               fos = new FileOutputStream(file2);
               fos.write(byteArrayOutputStream.toByteArray());
               fos.flush();
               byteArrayOutputStream.close();
               // The decoded pixels are released once the bytes are on disk; the bitmap is not
               // touched afterwards.
               bitmap.recycle();
               return newPath;
            }

            return oldPath;
         } catch (Exception e) {
            // Any decode, rotate, encode or write exception falls back to the original path;
            // errors while closing are ignored so that fallback still happens.
            if (fos != null) {
               try {
                  fos.close();
               } catch (Exception closeError) {
               }
            }

            if (byteArrayOutputStream != null) {
               try {
                  byteArrayOutputStream.close();
               } catch (Exception closeError) {
               }
            }

            return oldPath;
         } finally {
            // finally runs on every exit, including the successful return, so the output stream is
            // always closed.
            if (fos != null) {
               try {
                  fos.close();
               } catch (Exception closeError) {
               }
            }

            if (byteArrayOutputStream != null) {
               try {
                  byteArrayOutputStream.close();
               } catch (Exception closeError) {
               }
            }

         }
      }
   }

   // Path of the compressed copy: the extension is replaced by "_c.jpg".
   public final String getCompressedPath(String path) {
      boolean blank;
      // Null, empty or whitespace-only input gives the empty string.
      if (path != null && !path.trim().isEmpty()) {
         blank = false;
      } else {
         blank = true;
      }

      if (!blank) {
         // Everything before the last dot is kept, for example "/a/b/photo.png" becomes
         // "/a/b/photo_c.jpg". A path with no dot makes lastIndexOf return -1, and substring then
         // throws StringIndexOutOfBoundsException.
         String basePath = path.substring(0, path.lastIndexOf("."));
         return basePath + "_c.jpg";
      } else {
         return "";
      }
   }

   /**
    * Follows the same steps as compressImageSmall with looser limits. Sampling via
    * calculateSampleSizeLarge starts above 2000 px per side or 5 MiB, and the image is encoded
    * once at quality 75 with no size loop.
    */
   public final String compressImage(String path) {
      File file = new File(path);
      if (!file.exists()) {
         return path;
      } else {
         String newPath = this.getCompressedPath(path);
         File file2 = new File(newPath);
         if (file2.exists()) {
            return newPath;
         }
         Bitmap bitmap = null;
         BitmapFactory.Options options = new BitmapFactory.Options();
         options.inJustDecodeBounds = true;
         BitmapFactory.decodeFile(path, options);
         float fileSize = (float)file.length() / 1024.0f / 1024.0f;
         // For example, a 4000×3000 photo of 2 MiB exceeds 2000 px, so it is decoded with sample
         // size 2 at about 2000×1500.
         if (options.outWidth > 2000 || options.outHeight > 2000 || (double)fileSize > 5.0) {
            options.inJustDecodeBounds = false;
            options.inSampleSize = this.calculateSampleSizeLarge(options.outWidth, options.outHeight);
         }

         FileOutputStream fos = null;
         ByteArrayOutputStream byteArrayOutputStream = null;

         try {
            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
               if ("image/jpg".equals(options.outMimeType) || "image/jpeg".equals(options.outMimeType)) {
                  // As in compressImageSmall, only JPEG sources are rotated by their EXIF angle
                  // before encoding.
                  bitmap = this.rotateBitmap(bitmap, ExifHelper.getExifRotation(path) * 1.0f);
               }

               byteArrayOutputStream = new ByteArrayOutputStream();
               bitmap.compress(Bitmap.CompressFormat.JPEG, 75, byteArrayOutputStream);
               // The file is written in one go from the encoded buffer; if it fails, the catch
               // below returns the original path.
               fos = new FileOutputStream(file2);
               fos.write(byteArrayOutputStream.toByteArray());
               fos.flush();
               byteArrayOutputStream.close();
               bitmap.recycle();
               return newPath;
            }

            return path;
         } catch (Exception e) {
            // Any failure returns the original path, so callers may upload the uncompressed file.
            if (fos != null) {
               try {
                  fos.close();
               } catch (Exception closeError) {
               }
            }

            if (byteArrayOutputStream != null) {
               try {
                  byteArrayOutputStream.close();
               } catch (Exception closeError) {
               }
            }

            return path;
         } finally {
            if (fos != null) {
               try {
                  fos.close();
               } catch (Exception closeError) {
               }
            }

            if (byteArrayOutputStream != null) {
               try {
                  byteArrayOutputStream.close();
               } catch (Exception closeError) {
               }
            }

         }
      }
   }

   // Scales the bitmap down to at most 2000 px per side and stores a JPEG copy in the cache.
   public final Bitmap resizeBitmap(Bitmap bitmap) {
      FileOutputStream fos = null;
      ByteArrayOutputStream bos = null;
      Bitmap scaledBitmap = null;

    try {
        // A bitmap within 2000 px on both sides is returned as the same object, and nothing is
        // written to the cache.
        if (bitmap.getWidth() <= 2000 && bitmap.getHeight() <= 2000) {
            return bitmap;
        } else {
            // dx is width divided by height, and the longer side is scaled to 2000 while the
            // aspect ratio is kept. For example, 3000×4000 gives dx 0.75 and a 1500×2000 result,
            // and 4000×2000 gives dx 2 and 2000×1000.
            float dx = 1.0f * bitmap.getWidth() / (float) bitmap.getHeight();
            if (dx == 1.0f) {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, 2000, 2000, true);
            } else if (dx > 1.0f) {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, 2000, (int) ((float) 2000 / dx), true);
            } else {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) ((float) 2000 * dx), 2000, true);
            }

            // The JPEG copy goes to a fresh cache path from FileUtils; that path is not returned,
            // only the scaled bitmap is.
            String newPath = FileUtils.getCacheImagePath(AppContextHolder.getContext(), ".jpg");
            bos = new ByteArrayOutputStream();
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);
            fos = new FileOutputStream(new File(newPath));
            fos.write(bos.toByteArray());
            fos.flush();
            fos.close();
            bos.close();
            // The source bitmap is recycled once the scaled copy is saved, so callers must stop
            // using the argument after a resize that returns a new bitmap.
            bitmap.recycle();
            return scaledBitmap;
        }
    } catch (Exception e) {
        // Any exception returns null rather than the input, so callers must handle null; a failure
        // before the recycle leaves the input bitmap usable.
        return null;
    } finally {
        if (fos != null) {
            try {
                fos.close();
            } catch (Exception closeError) {
            }
        }

        if (bos != null) {
            try {
                bos.close();
            } catch (Exception closeError) {
            }
        }
    }
   }

   public final Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
      try {
         Matrix matrix = new Matrix();
         matrix.postRotate(degrees);
         // With filtering on, createBitmap builds a bitmap sized to the rotated bounds, for
         // example a 90-degree turn makes 4000×3000 into 3000×4000.
         Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
         if (resultBitmap == null) {
            return bitmap;
         } else {
            // createBitmap can return the source itself, for example at 0 degrees. The source is
            // recycled only when a distinct bitmap came back; otherwise the result itself would be
            // destroyed.
            if (!resultBitmap.equals(bitmap)) {
               bitmap.recycle();
            }

            return resultBitmap;
         }
      } catch (Exception e) {
         // On an exception the input comes back unrotated and still usable.
         return bitmap;
      }
   }

   /**
    * Returns a power-of-two decode divisor based on the longer side, after rounding each odd
    * dimension up to the next even number.
    */
   public final int calculateSampleSize(int width, int height) {
      // For example, a width of 1025 is treated as 1026, which already lands in the sample-size-2
      // band.
      int w = width % 2 == 1 ? width + 1 : width;
      int h = height % 2 == 1 ? height + 1 : height;
      int value = Math.max(w, h);
      int sampleSize;
      // Bands: up to 1024 gives 1, up to 2048 gives 2, up to 4096 gives 4, and so on up to 32768
      // giving 32. Values from 32769 to 65536 fall to the final else and get 64. For example,
      // 4000×3000 gives 4, decoding to about 1000×750.
      if (value > 1024) {
         if (value <= 2048) {
            sampleSize = 2;
         } else if (value <= 4096) {
            sampleSize = 4;
         } else if (value <= 8192) {
            sampleSize = 8;
         } else if (value <= 16384) {
            sampleSize = 16;
         } else if (value <= 32768) {
            sampleSize = 32;
         } else if (value > 65536) {
            // smallest power of two that covers value / 1024
            int n = 6;
            double ceil = Math.ceil(value * 1.0 / 1024);
            double pow;

            // For example, value 100000 gives ceil(97.66) = 98. pow starts at 64, 98 > 64 raises n
            // to 7 and pow to 128, and the loop ends, so the result is 128.
            for (pow = Math.pow(2.0, 6); ceil > pow; pow = Math.pow(2.0, n)) {
               n++;
            }

            return (int) pow;
         } else {
            sampleSize = 64;
         }
      } else {
         sampleSize = 1;
      }

      return sampleSize;
   }

   /**
    * Same scheme as calculateSampleSize with 2000 as the base: up to 2000 gives 1, up to 4000
    * gives 2, and so on up to 64000 giving 32. Values from 64001 to 128000 get 64.
    */
   public final int calculateSampleSizeLarge(int width, int height) {
      int w = width % 2 == 1 ? width + 1 : width;
      int h = height % 2 == 1 ? height + 1 : height;
      int value = Math.max(w, h);
      int samplesize;
      if (value > 2000) {
         if (value <= 4000) {
            samplesize = 2;
         } else if (value <= 8000) {
            samplesize = 4;
         } else if (value <= 16000) {
            samplesize = 8;
         } else if (value <= 32000) {
            samplesize = 16;
         } else if (value <= 64000) {
            samplesize = 32;
         } else if (value > 128000) {
            double ceil = Math.ceil(value * 1.0 / 2000);
            int n;

            // For example, value 200000 gives ceil(100) = 100. n = 6 fails because 100 > 64, n = 7
            // stops because 128 covers 100, so the result is 128.
            for (n = 6; ceil > Math.pow(2.0, n); n++) {
            }

            return (int) Math.pow(2.0, n);
         } else {
            samplesize = 64;
         }
      } else {
         samplesize = 1;
      }

      return samplesize;
   }

   public final ApiResult<PredictItem> baby(String coeff, String age, String checksum, JSONArray jsonFaces, int role) throws ApiException {
      // No file is uploaded (empty path) and there is no callback; the faces, checksum, coeff, age
      // and role travel only in BabyBody.
      return HttpRequest.execute(UrlConfig.getTricksHost() + "v1/camera/changeface/baby", "", new BabyBody(role, checksum, jsonFaces, coeff, age), null, FaceApi$10.INSTANCE, false);
   }

   public final ApiResult<PredictItem> ageFusion(String id, String gender, String coeff, FaceLocation faceLocation, int type, String thirdAid, String thirdMid) throws ApiException {
      return HttpRequest.execute(UrlConfig.getTricksHost() + "v1/camera/changeface/age_fusion", "", new AgeFusionV1Body(type, coeff, gender, id, thirdAid, thirdMid, faceLocation), null, FaceApi$15.INSTANCE, false);
   }

   public final ApiResult<ChangeImage> fusion(String id, String thirdAid, String thirdMid, String mid, JSONArray jsonFaces, int coeff) throws ApiException {
      // The reply goes through FusionV1Parser.instance, and the declared result type holds
      // ChangeImage items.
      return HttpRequest.execute(UrlConfig.getTricksHost() + "v1/camera/changeface/fusion", "", new FusionV1Body(coeff, mid, thirdAid, thirdMid, id, jsonFaces), null, FusionV1Parser.instance, false);
   }

   public final String changeFace(String id, String path, ResultCallback callback, int coeff, boolean uploadImage) throws ApiException {
      String url;
      // A switch on the string's hash: "1", "2" and "3" hash to 49, 50 and 51, and the equals
      // checks reject other strings with the same hash. "2" picks 3D_magicface, "3" picks
      // portrait_magicface, and every other id gets magicface.
      switch(id.hashCode()) {
      case 49:
         if (id.equals("1")) {
            url = UrlConfig.getTricksHost() + "v2/camera/changeface/magicface";
         } else {
            url = UrlConfig.getTricksHost() + "v2/camera/changeface/magicface";
         }
         break;
      case 50:
         if (id.equals("2")) {
            url = UrlConfig.getTricksHost() + "v2/camera/changeface/3D_magicface";
         } else {
            url = UrlConfig.getTricksHost() + "v2/camera/changeface/magicface";
         }
         break;
      case 51:
         if (id.equals("3")) {
            url = UrlConfig.getTricksHost() + "v2/camera/changeface/portrait_magicface";
         } else {
            url = UrlConfig.getTricksHost() + "v2/camera/changeface/magicface";
         }
         break;
      default:
         url = UrlConfig.getTricksHost() + "v2/camera/changeface/magicface";
      }

      // Compression runs only when uploadImage is true; otherwise HttpRequest gets an empty file
      // path, while coeff, the flag and the original path still go to FaceApi$1.
      return HttpRequest.execute(url, uploadImage ? this.compressImage(path) : "", new FaceApi$1(coeff, uploadImage, path), callback, FaceApi$11.INSTANCE, uploadImage);
   }

   public final String magicFace(String path, ResultCallback callback, int coeff, boolean is3D, boolean uploadImage) throws ApiException {
      // is3D chooses between the 3D_magicface and magicface endpoints; the upload and compression
      // rules match changeFace.
      return HttpRequest.execute(UrlConfig.getTricksHost() + "v2/camera/changeface/" + (is3D ? "3D_magicface" : "magicface"), uploadImage ? this.compressImage(path) : "", new FaceApi$19(coeff, uploadImage, path), callback, FaceApi$12.INSTANCE, uploadImage);
   }

   public final ApiResult<FaceInfo> scoreAppearance(String path, ResultCallback callback, boolean isSmall, int requestId) throws ApiException {
      // There is no upload flag here, so the image is always compressed; isSmall picks the 1 MiB
      // variant over the 5 MiB one.
      String targetPath = isSmall ? this.compressImageSmall(path) : this.compressImage(path);
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      // The bounds come from the file that will be sent; if compression fell back, this is the
      // original. ScoreParser receives them through options.
      BitmapFactory.decodeFile(targetPath, options);
      // mask 32 leaves the upload flag at its default value
      return (ApiResult)HttpRequest.execute$default(UrlConfig.getTricksHost() + "v1/camera/changeface/appearance/score", targetPath, new ScoreBody(requestId, isSmall), callback, new ScoreParser(options), false, 32, null);
   }

   public final String changeAge(List<Integer> coeffs, String path, ResultCallback callback, int count, boolean uploadImage) throws ApiException {
      // coeffs, count, the flag and the original path go to FaceApi$14, and the compressed path is
      // passed as the file argument.
      return HttpRequest.execute(UrlConfig.getTricksHost() + "v2/camera/changeface/age", this.compressImage(path), new FaceApi$14(count, coeffs, uploadImage, path), callback, FaceApi$17.INSTANCE, uploadImage);
   }

   public final String changeGender(List<Integer> coeffs, String path, ResultCallback callback, int count, boolean uploadImage) throws ApiException {
      // Same upload rule as changeFace: an empty file path when uploadImage is false.
      return HttpRequest.execute(UrlConfig.getTricksHost() + "v2/camera/changeface/gender", uploadImage ? this.compressImage(path) : "", new FaceApi$16(count, coeffs, uploadImage, path), callback, FaceApi$11.INSTANCE, uploadImage);
   }

   public final String fusionV2(String aid, String mid, String thirdAid, int index) throws ApiException {
      // Works only on ids already known to the service (aid, mid, thirdAid), so no file or
      // callback is passed.
      return HttpRequest.execute(UrlConfig.getTricksHost() + "v2/camera/changeface/fusion", "", new FaceApi$13(aid, mid, thirdAid, index), null, FaceApi$11.INSTANCE, false);
   }

   public final String ageFusionV2(String aid, String mid, String thirdAid, int coeff, String gender, String mimeType, String locationX, String locationY) throws ApiException {
      return HttpRequest.execute(UrlConfig.getTricksHost() + "v2/camera/changeface/age_fusion", "", new AgeFusionV2Body(aid, mid, thirdAid, coeff, gender, mimeType, locationX, locationY), null, FaceApi$11.INSTANCE, false);
   }

   public final ApiResult<PredictItem> getRecordResult(String id, int type) throws ApiException {
      // Uses HttpRequest.query instead of execute, with type and id carried in RecordResultBody.
      return HttpRequest.query(UrlConfig.getTricksHost() + "v2/camera/changeface/record/result", new RecordResultBody(type, id), FaceApi$18.INSTANCE);
   }

   public final ApiResult<PredictItem> parsePredictItems(Object json) {
      // Input that is not a JSONObject, or that has no "changeImages" array, yields an ApiResult
      // whose list was never set.
      ApiResult value = new ApiResult<>();
      if (json instanceof JSONObject) {
         JSONArray items = ((JSONObject)json).optJSONArray("changeImages");
         if (items == null) {
            return value;
         }

         // The top-level "id" is shared by every PredictItem built below; if it is missing,
         // optString gives "".
         String id = ((JSONObject)json).optString("id");
         List list = new ArrayList();
         int next = 0;
         // The loop, entered only when count > 0, visits indices 0 to count - 1. Entries that are
         // not objects are skipped, a missing url becomes "" and a missing coeff becomes 0. For
         // example, [{"url":"a","coeff":3}, 5] with id "x" gives one PredictItem("a", 3, "x").
         int count = items.length();
         if (count > 0) {
            int current = next;

            do {
               next = current + 1;
               JSONObject item = items.optJSONObject(current);
               if (item != null) {
                  String url = item.optString("url");
                  int coeff = item.optInt("coeff");
                  list.add(new PredictItem(url, coeff, id));
               }

               if (next >= count) {
                  break;
               }

               current = next;
            } while(true);
         }

         value.parseList(list);
      }

      return value;
   }

   public final ApiResult<FaceInfo> parseFaceInfos(Object json, int width, int height) {
      // The width and height arguments are fallbacks, replaced by "originSize" only when both of
      // its values are positive. For example, {width: 800, height: 0} keeps the sizes passed in.
      int imageWidth = width;
      int imageHeight = height;
      ApiResult value = new ApiResult<>();
      JSONArray scores;
      JSONObject originSize;
      String checksum;
      JSONObject fortune;
      String uuid;
      if (json instanceof JSONObject) {
         scores = ((JSONObject)json).optJSONArray("scores");
         // With no "scores" array the result is returned with no list set, even if other keys are
         // present.
         if (scores == null) {
            return value;
         }

         originSize = ((JSONObject)json).optJSONObject("originSize");
         checksum = ((JSONObject)json).optString("checksum");
         fortune = ((JSONObject)json).optJSONObject("fortune");
         uuid = ((JSONObject)json).optString("id");
         if (originSize != null) {
            int width2 = originSize.optInt("width");
            int height2 = originSize.optInt("height");
            if (width2 > 0 && height2 > 0) {
               imageHeight = height2;
            }

            if (width2 > 0 && height2 > 0) {
               imageWidth = width2;
            }
         }

         // With no "fortune" object every Photo field is null; with the object present but a key
         // missing, that field is "".
         String compositeIndex = fortune == null ? null : fortune.optString("compositeIndex");
         String loveIndex = fortune == null ? null : fortune.optString("loveIndex");
         String workIndex = fortune == null ? null : fortune.optString("workIndex");
         String financialIndex = fortune == null ? null : fortune.optString("financialIndex");
         String healthIndex = fortune == null ? null : fortune.optString("healthIndex");
         String luckyColor = fortune == null ? null : fortune.optString("luckyColor");
         String luckyNumber = fortune == null ? null : fortune.optString("luckyNumber");
         String todayOverview = fortune == null ? null : fortune.optString("todayOverview");
         // A single Photo instance is shared by every FaceInfo in the list.
         Photo photo = new Photo(compositeIndex, loveIndex, workIndex, financialIndex, healthIndex, luckyColor, luckyNumber,
             todayOverview);
         List list = new ArrayList();
         int index = 0;
         int count = scores.length();
         if (count > 0) {
            int current = index;

            // This loop also covers indices 0 to count - 1 once each, and skips entries that are
            // not objects.
            do {
               index = current + 1;
               JSONObject item = scores.optJSONObject(current);
               if (item != null) {
                  FaceLocation location;
                  JSONObject locationObj = item.optJSONObject("location");
                  if (locationObj != null) {
                     int x1 = locationObj.optInt("x1");
                     int y1 = locationObj.optInt("y1");
                     int x2 = locationObj.optInt("x2");
                     int y2 = locationObj.optInt("y2");
                     location = new FaceLocation(x1, y1, x2, y2);
                  } else {
                     // A face without a "location" gets a zero box rather than being dropped.
                     location = new FaceLocation(0, 0, 0, 0);
                  }

                  int id = item.optInt("id");
                  String gender = item.optString("gender");
                  int age = item.optInt("age");
                  int realAge = item.optInt("real_age");
                  int score = item.optInt("score");
                  String desc = item.optString("desc");
                  String star = item.optString("rate");
                  // Each FaceInfo carries the same image size, checksum, photo and uuid; only the
                  // per-face fields differ.
                  list.add(new FaceInfo(id, gender, age, realAge, score, desc, location, imageWidth, imageHeight, checksum, star, photo, uuid));
               }

               current = index;
            } while(current < count);
         }

         value.parseList(list);
      }

      return value;
   }

   public final ApiResult<ChangeImage> parseChangeImages(Object json) {
      // Mirrors parsePredictItems: an empty ApiResult for input that is not an object or has no
      // "changeImages" array.
      ApiResult value = new ApiResult<>();
      if (json instanceof JSONObject) {
         JSONArray items = ((JSONObject)json).optJSONArray("changeImages");
         if (items == null) {
            return value;
         }

         String id = ((JSONObject)json).optString("id");
         List list = new ArrayList();
         int next = 0;
         int count = items.length();
         if (count > 0) {
            int current = next;

            // Each object entry becomes ChangeImage(mid, url, id), with "" for missing strings.
            // Entries that are not objects are skipped, so the list can be shorter than the array.
            do {
               next = current + 1;
               JSONObject item = items.optJSONObject(current);
               if (item != null) {
                  String mid = item.optString("mid");
                  String url = item.optString("url");
                  list.add(new ChangeImage(mid, url, id));
               }

               if (next >= count) {
                  break;
               }

               current = next;
            } while(true);
         }

         value.parseList(list);
      }

      return value;
   }

   public final String parseId(Object json) {
      String id;
      // Both a non-object input and a missing "id" key give "".
      if (json instanceof JSONObject) {
         id = ((JSONObject)json).optString("id");
      } else {
         id = "";
      }

      return id;
   }

   // Applies the default arguments selected by the bit mask.
   public static String changeFace$default(FaceApi api, String id, String path, ResultCallback callback, int coeff, boolean uploadImage, int mask, Object marker) throws ApiException {
      // Bit 4 clears the callback and bit 16 forces uploadImage to true; other bits and marker are
      // ignored. For example, mask 20 sends with no callback and with an upload.
      if ((mask & 4) != 0) {
         callback = null;
      }

      if ((mask & 16) != 0) {
         uploadImage = true;
      }

      return api.changeFace(id, path, callback, coeff, uploadImage);
   }

   // Applies the default arguments selected by the bit mask.
   public static String changeAge$default(FaceApi api, List coeffs, String path, ResultCallback callback, int count, boolean uploadImage, int mask, Object marker) throws ApiException {
      // Same bits as changeFace$default: 4 clears the callback and 16 sets uploadImage; coeffs,
      // path and count are passed through.
      if ((mask & 4) != 0) {
         callback = null;
      }

      if ((mask & 16) != 0) {
         uploadImage = true;
      }

      return api.changeAge(coeffs, path, callback, count, uploadImage);
   }

   // Applies the default arguments selected by the bit mask.
   public static ApiResult scoreAppearance$default(FaceApi api, String path, ResultCallback callback, boolean isSmall, int requestId, int mask, Object marker) throws ApiException {
      // The bits differ here: 2 clears the callback and 4 resets isSmall to false, which selects
      // compressImage; requestId is always passed through.
      if ((mask & 2) != 0) {
         callback = null;
      }

      if ((mask & 4) != 0) {
         isSmall = false;
      }

      return api.scoreAppearance(path, callback, isSmall, requestId);
   }

   // Applies the default arguments selected by the bit mask.
   public static String changeGender$default(FaceApi api, List coeffs, String path, ResultCallback callback, int count, boolean uploadImage, int mask, Object marker) throws ApiException {
      // Bit 4 clears the callback and bit 16 sets uploadImage, so mask 16 alone makes changeGender
      // compress and upload the file.
      if ((mask & 4) != 0) {
         callback = null;
      }

      if ((mask & 16) != 0) {
         uploadImage = true;
      }

      return api.changeGender(coeffs, path, callback, count, uploadImage);
   }

   /**
    * This and the three static methods after it forward their arguments unchanged to the matching
    * parse method and add no checks; a null api throws NullPointerException.
    */
   public static final ApiResult access$parsePredictItems(FaceApi api, Object json) {
      return api.parsePredictItems(json);
   }

   public static final ApiResult access$parseChangeImages(FaceApi api, Object json) {
      return api.parseChangeImages(json);
   }

   public static final String access$parseId(FaceApi api, Object json) {
      return api.parseId(json);
   }

   public static final ApiResult access$parseFaceInfos(FaceApi api, Object json, int width, int height) {
      return api.parseFaceInfos(json, width, height);
   }

   /**
    * Created when the class is initialised; because FaceApi has no other fields, every call
    * through it depends only on its arguments and the files they name.
    */
   public static final FaceApi INSTANCE = new FaceApi();
}
