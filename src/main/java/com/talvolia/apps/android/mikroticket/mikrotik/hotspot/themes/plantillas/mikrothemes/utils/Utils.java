/*
 * Collects static helpers used across the app: parsing RouterOS console output into maps, dialogs
 * and permission requests, device, app and country details, native ads, file and JSON I/O on
 * external storage, bitmap handling, and building the hotspot login pages of a template. The
 * RouterOS parsers share the two patterns: stringToArrayList groups lines into records and
 * parseRecord splits each one into key=value pairs and flag letters. The page writers turn a
 * Template's enabled widgets into HTML and save it with writeJsonToFile under the template's
 * folder, the same folder tree getTemplateFromFolderJsonFile reads data.json from.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.gson.Gson;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.App;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.PermissionsFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.AccountDTO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.ApplicationDTO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.FieldDTO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Permission;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.SocialNetworkDTO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Template;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Widget;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity.DeviceEntity;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Its only static fields are the two compiled patterns, so no call depends on state left by an
 * earlier one.
 */
public class Utils {

    /** A "key=value" token of RouterOS output starts with the key and "=". */
    private static final Pattern KEY_VALUE = Pattern.compile("^([\\w.-]+)=");
    /** A "label: value" line of a plain RouterOS print. */
    private static final Pattern LABEL_VALUE = Pattern.compile("^\\s*([\\w.-]+):(.*)$");

    /**
     * Reads a plain RouterOS print ("label: value" lines, labels right-aligned), split at the
     * first ':' so values keep their own colons. An empty map means nothing was read.
     */
    public static Map<String, String> stringToMap(String output) {
        // Each matching line adds one entry, e.g. "   board-name: hAP ac" gives board-name mapped
        // to "hAP ac"; lines without a label are skipped, a repeated label keeps its last value,
        // and output must not be null.
        Map<String, String> map = new HashMap<>();
        for (String line : output.split("\r?\n")) {
            Matcher matcher = LABEL_VALUE.matcher(line);
            if (matcher.matches()) {
                map.put(matcher.group(1), matcher.group(2).trim());
            }
        }
        return map;
    }

    /**
     * Reads a RouterOS "print detail". Each record starts with its number, then its flag letters
     * (kept under "status", null when none), then key=value pairs that may wrap onto indented
     * lines. Lines before the first record (the Flags legend) are skipped. Every record is one
     * list whose map at index 0 holds the requested keys (null when absent).
     */
    public static List<List<Map<String, String>>> stringToArrayList(String output, List<String> keys) {
        List<List<Map<String, String>>> list = new ArrayList<>();
        StringBuilder record = null;
        for (String line : output.split("\r?\n")) {
            if (line.matches("\\s*\\d+(\\s.*)?")) {
                if (record != null) {
                    list.add(parseRecord(record.toString(), keys));
                }
                // The number goes, and so does a ";;; comment" that follows the flags.
                record = new StringBuilder(line.trim().replaceFirst("^\\d+", "").replaceFirst(";;;.*$", ""));
            } else if (record != null && line.trim().length() > 0) {
                record.append(' ').append(line.trim());
            }
        }
        // The last record has no following number line to close it, so it is parsed here.
        if (record != null) {
            list.add(parseRecord(record.toString(), keys));
        }
        return list;
    }

    /** Same records as stringToArrayList, for output that has no Flags legend. */
    public static List<List<Map<String, String>>> stringToArrayListWithoutHeader(String output, List<String> keys) {
        // Lines before the first numbered line are skipped in both cases, so the same parser
        // serves output with or without a legend.
        return stringToArrayList(output, keys);
    }

    /**
     * Walks the joined record text token by token, a token running from a non-blank character to
     * the next space. Leading tokens without "=" are the flag letters, key=value tokens fill
     * values, and other tokens extend the last unquoted value.
     */
    private static List<Map<String, String>> parseRecord(String text, List<String> keys) {
        Map<String, String> values = new HashMap<>();
        StringBuilder flags = new StringBuilder();
        String key = null;
        int i = 0, n = text.length();
        while (i < n) {
            if (Character.isWhitespace(text.charAt(i))) {
                i++;
                continue;
            }
            // end is the next space or the end of the text; a quoted value with spaces is not
            // bounded by it, as the quote branch scans on its own.
            int end = text.indexOf(' ', i) < 0 ? n : text.indexOf(' ', i);
            Matcher matcher = KEY_VALUE.matcher(text.substring(i, end));
            // Only the "key=" prefix has to match, so the value part of the token is not checked
            // here.
            if (matcher.find()) {
                key = matcher.group(1);
                i += matcher.end();
                if (i < n && text.charAt(i) == '"') {
                    // A quoted value runs to its closing quote; \" and \\ stand for " and \.
                    StringBuilder value = new StringBuilder();
                    for (i++; i < n && text.charAt(i) != '"'; i++) {
                        char c = text.charAt(i);
                        // For example the quoted text my \"lan\" gives my "lan"; a backslash
                        // before any other character is kept as it is.
                        if (c == '\\' && i + 1 < n && (text.charAt(i + 1) == '"' || text.charAt(i + 1) == '\\')) {
                            c = text.charAt(++i);
                        }
                        value.append(c);
                    }
                    values.put(key, value.toString());
                    // key is cleared so a later bare token is not added to a quoted value; i++
                    // then steps past the closing quote. Without a closing quote the value runs to
                    // the end of the record.
                    key = null;
                    i++;
                } else {
                    // key stays set, so following bare tokens are appended: "x=a b c" gives x
                    // mapped to "a", then "a b", then "a b c".
                    values.put(key, text.substring(i, end));
                    i = end;
                }
            } else {
                if (key != null) {
                    // An unquoted value with a space, such as a date and its time.
                    values.put(key, values.get(key) + " " + text.substring(i, end));
                } else if (values.isEmpty()) {
                    // Bare tokens before any value are flags: " X R name=..." gives status "XR". A
                    // bare token after a quoted value, with no key and values not empty, is
                    // dropped.
                    flags.append(text.substring(i, end));
                }
                i = end;
            }
        }
        // The result holds exactly the requested keys, null for any the record lacks, plus status;
        // a requested key named status is replaced by the flags.
        Map<String, String> map = new HashMap<>();
        for (String k : keys) {
            map.put(k, values.get(k));
        }
        map.put("status", flags.length() > 0 ? flags.toString() : null);
        // Wrapped in a one-element list to give each record the List<Map> shape of the result.
        List<Map<String, String>> item = new ArrayList<>();
        item.add(map);
        return item;
    }

    /**
     * A null value gives false; the whole value must match, as matches() is used, and the regex is
     * compiled on every call.
     */
    public static boolean checkPattern(String value, String regex) {
        return value != null && Pattern.compile(regex).matcher(value).matches();
    }

    /**
     * Returns null instead of throwing when no package by that name is installed.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Shows an informative dialog with a close button. */
    public static AlertDialog getAlertDialog(Context context, String title, String message, int icon) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(icon)
                .setPositiveButton(R.string.close, null)
                .create();
        // Already shown when returned; the close button has no listener, so pressing it just
        // dismisses the dialog.
        dialog.show();
        return dialog;
    }

    public static AlertDialog getAlertDialog(Context context, int title, int message, int icon) {
        return getAlertDialog(context, context.getString(title), context.getString(message), icon);
    }

    /** Asks, after an explanation, for those of the permissions not granted yet. */
    public static void requestPermissionsWithExplanation(FragmentActivity activity, ArrayList<Permission> permissions, int key) {
        // Collects the permissions for which Permissions.isGranted returns false; when none
        // remain, nothing is shown.
        ArrayList<Permission> missing = new ArrayList<>();
        for (Permission permission : permissions) {
            if (!Permissions.isGranted(activity, permission.getName())) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        PermissionsFragment fragment = new PermissionsFragment();
        Bundle bundle = new Bundle();
        // The list goes into the arguments as a Serializable, so every Permission in it must be
        // serializable when the bundle is saved; key travels along under "key".
        bundle.putSerializable("permissions", missing);
        bundle.putInt("key", key);
        fragment.setArguments(bundle);
        // Not cancelable, so back or a tap outside does not close it.
        fragment.setCancelable(false);
        fragment.show(activity.getSupportFragmentManager(), "fragment_permissions");
    }

    public static void requestPermission(Activity activity, int requestCode) {
        // Asks only for WRITE_EXTERNAL_STORAGE; the answer reaches the activity's
        // onRequestPermissionsResult with requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    /** ISO code (upper case) of the mobile network's country, else of the SIM's; null if none. */
    public static String getCountryFromNetwork(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return null;
        }
        // The SIM's country is used only when the network one is empty, e.g. network "" and SIM
        // "mx" give "MX"; both empty give null.
        String country = TextUtils.isEmpty(manager.getNetworkCountryIso()) ? manager.getSimCountryIso() : manager.getNetworkCountryIso();
        // Upper-casing with Locale.ROOT keeps the result the same whatever the device language.
        return TextUtils.isEmpty(country) ? null : country.toUpperCase(Locale.ROOT);
    }

    /** The country code of the public IP (ip2c), else of the mobile network. */
    public static String getCountry(Context context, App app) {
        if (!TextUtils.isEmpty(app.getCountryNameByIp2c())) {
            return app.getCountryNameByIp2c();
        }
        // Between the ip2c value and the network lookup, app.getCountryName is tried; the first
        // non-empty one wins.
        return !TextUtils.isEmpty(app.getCountryName()) ? app.getCountryName() : getCountryFromNetwork(context);
    }

    public static DeviceEntity getInfoDevice(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The entity is only built, not stored, so its id is 0.
        DeviceEntity device = new DeviceEntity();
        device.setModel(Build.MODEL);
        device.setDevice(Build.DEVICE);
        device.setBrand(Build.BRAND);
        device.setManufacturer(Build.MANUFACTURER);
        device.setOsName("Android");
        device.setOsVersion(Build.VERSION.RELEASE);
        device.setOsApi(String.valueOf(Build.VERSION.SDK_INT));
        device.setScreenWidth(metrics.widthPixels);
        device.setScreenHeigth(metrics.heightPixels);
        device.setUniqueId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        // Read from the default shared preferences under PREF_FIREBASE_TOKEN; null until something
        // has stored a token there.
        device.setFirebaseToken(PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_FIREBASE_TOKEN", null));
        return device;
    }

    public static ApplicationDTO getInfoApp(Context context, AccountDTO accountDTO) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        // versionName null and versionCode 0 when the package info cannot be read.
        return new ApplicationDTO(context.getPackageName(), info != null ? info.versionName : null, info != null ? info.versionCode : 0);
    }

    /** Loads a native ad into the view and shows it once the ad arrives. */
    public static void loadAds(Context context, final Fragment fragment, final TemplateView templateView) {
        AdLoader adLoader = new AdLoader.Builder(context, context.getString(R.string.admob_ad_native_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The ad arrives asynchronously; isAdded() skips the view once the
                        // fragment is no longer attached. No failure listener is set, so when no
                        // ad comes the view keeps whatever visibility it had.
                        if (fragment.isAdded()) {
                            templateView.setNativeAd(unifiedNativeAd);
                            templateView.setVisibility(View.VISIBLE);
                        }
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /** CSS colour of an ARGB int, e.g. rgba(255, 0, 0, 0.5); transparent for null. */
    public static String parseColorFromIntToRgba(Integer color) {
        if (color == null) {
            return "transparent";
        }
        // Alpha becomes a fraction rounded to two places: 0x80FF0000 has alpha 128, 128 * 100 /
        // 255.0 is about 50.2, rounded to 50 and divided by 100.0 gives 0.5, so the result is
        // rgba(255, 0, 0, 0.5).
        return "rgba(" + Color.red(color) + ", " + Color.green(color) + ", " + Color.blue(color) + ", "
                + Math.round(Color.alpha(color) * 100 / 255.0) / 100.0 + ")";
    }

    /** The JSON object in dir/fileName, or null when it is missing or not JSON. */
    public static JSONObject getJsonFromFile(File dir, String fileName) {
        try {
            // Any failure gives null, including a file whose top level is a JSON array rather than
            // an object.
            return new JSONObject(FileUtils.readFileToString(new File(dir, fileName), "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    /** Writes the text to dir/fileName, creating dir if needed. */
    public static boolean writeJsonToFile(File dir, String fileName, String content) {
        try {
            // Also used for the HTML pages; an existing file is overwritten, not appended to.
            FileUtils.writeStringToFile(new File(dir, fileName), content, "UTF-8");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Template getTemplateFromFolderJsonFile(String nameFolder) {
        // Reads data.json from the template's libs/jquery folder under the public external storage
        // tree; null if it is missing, not JSON, or Gson cannot map it to Template.
        JSONObject json = getJsonFromFile(Environment.getExternalStoragePublicDirectory("/.MikroThemes/templates/" + nameFolder + "/libs/jquery"), "data.json");
        try {
            return json == null ? null : new Gson().fromJson(json.toString(), Template.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static File[] retrieveListFolders(File dir) {
        // Null, not an empty array, when dir is not a directory or cannot be read.
        return dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory();
            }
        });
    }

    public static Date getDateFromStringDate(String date, String pattern) {
        try {
            // Locale.US makes month and day names parse the same in any device language; a bad
            // pattern or a null or unparseable date all give null.
            return new SimpleDateFormat(pattern, Locale.US).parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getFormattedFromDateToPattern(Date date, String pattern) {
        // Unlike the parser this catches nothing: a null date or a bad pattern throws.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // A failure here, such as no app able to view the URL, is only printed.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies an asset folder with its sub-folders to destPath. Entries that do not open as files
     * are folders. An entry may also come as a nested path (a/b/c.txt), so each file's parent
     * folders are created.
     */
    public static boolean copyAssetFolder(Context context, String assetPath, String destPath) {
        AssetManager assets = context.getAssets();
        try {
            String[] entries = assets.list(assetPath);
            // A null listing ends the copy with false.
            if (entries == null) {
                return false;
            }
            for (String entry : entries) {
                try {
                    // open throws for a folder entry, which sends it into the recursive branch; a
                    // file is copied, replacing any existing one at the destination.
                    FileUtils.copyInputStreamToFile(assets.open(assetPath + "/" + entry), new File(destPath, entry));
                } catch (IOException notAFile) {
                    // The nested call's result is not used, so the top call returns true even if a
                    // sub-folder fails to list.
                    copyAssetFolder(context, assetPath + "/" + entry, destPath + "/" + entry);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean copyAssetFileImage(Context context, String assetPath, String destPath, String fileName) {
        try {
            // Copies one named file from the asset folder; false when it is missing or the write
            // fails.
            FileUtils.copyInputStreamToFile(context.getAssets().open(assetPath + "/" + fileName), new File(destPath, fileName));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** True when every pixel is white or transparent: nothing was drawn yet. */
    public static boolean isWhiteBitmap(Bitmap bitmap) {
        // One row buffer is reused for every line, so memory stays at one row instead of the whole
        // image.
        int[] row = new int[bitmap.getWidth()];
        for (int y = 0; y < bitmap.getHeight(); y++) {
            bitmap.getPixels(row, 0, bitmap.getWidth(), 0, y, bitmap.getWidth(), 1);
            for (int pixel : row) {
                // Transparent pixels are skipped; the others count as white only if their colour
                // is white, whatever their alpha: 0x80FFFFFF passes, 0xFFFEFFFF makes the result
                // false.
                if (Color.alpha(pixel) != 0 && (pixel | 0xFF000000) != Color.WHITE) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Scales the bitmap so that its longer side is maxSize, keeping its proportions. */
    public static Bitmap scaleImage(Bitmap bitmap, int maxSize) {
        // ratio fits the longer side to maxSize: 4000x3000 at 1000 gives 0.25 and 1000x750;
        // smaller images are enlarged, 500x200 at 1000 giving 1000x400.
        float ratio = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Math.max(1, ...) keeps a thin side from rounding to 0: 5000x2 at 100 gives a height of
        // 0.04, which rounds to 0, so 1 is used.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }

    public static boolean saveBitmap(File dir, Bitmap bitmap, Bitmap.CompressFormat format, int quality, String fileName) {
        // The mkdirs result is not checked; if the folder cannot be made, opening the file throws
        // and false is returned.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            // try-with-resources closes the stream even when compress fails; the result is
            // compress's own success flag, and an existing file is overwritten.
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** A rotated copy of the bitmap, or null when it cannot be made. */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // createBitmap allocates a whole new bitmap, so OutOfMemoryError is caught along with
            // exceptions; at 90 or 270 degrees width and height swap.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    public static String getMimeType(String path) {
        // Text after the last dot, lower-cased: "photo.JPG" gives "jpg". With no dot, lastIndexOf
        // is -1, so the whole path is taken as the extension.
        String extension = path.substring(path.lastIndexOf('.') + 1).trim().toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null) {
            // Fallback when MimeTypeMap has no entry: the JDK's table is asked with a made-up file
            // name; if both fail, application/octet-stream is returned.
            type = URLConnection.guessContentTypeFromName("file." + extension);
        }
        return type != null ? type : "application/octet-stream";
    }

    /** The sign-in buttons of a social network widget; the e-mail option shows its form fields. */
    public static String getSocialNetworkItemHtml(Widget widget) {
        StringBuilder html = new StringBuilder("<div class=\"row\"><div class=\"col-12 col-md-6 mx-auto pl-1 pr-1 text-center\">");
        if (!TextUtils.isEmpty(widget.getPlainText())) {
            html.append("<p>").append(widget.getPlainText()).append("</p>");
        }
        for (SocialNetworkDTO network : widget.getSocialNetworks()) {
            // Networks switched off are left out entirely.
            if (!network.getStatus()) {
                continue;
            }
            // Only an email network with fields becomes a form; an email network without fields,
            // like any other type, becomes a button whose class ends in its type, e.g. type x
            // gives btn-x.
            if (network.getType().equals("email") && network.getFields() != null) {
                html.append("<form class=\"text-left mb-2\">");
                for (FieldDTO field : network.getFields()) {
                    if (field.getStatus()) {
                        // Input type from the field name: date gives date, phone gives tel, email
                        // gives email, anything else text.
                        String type = field.getName().equals("date") ? "date" : field.getName().equals("phone") ? "tel" : field.getName().equals("email") ? "email" : "text";
                        // A required field also gets the required attribute and a title holding
                        // its missing message.
                        html.append("<div class=\"form-group\"><label>").append(field.getLabel()).append("</label>")
                                .append("<input class=\"form-control\" type=\"").append(type).append("\" name=\"").append(field.getName()).append("\"")
                                .append(field.getRequired() ? " required title=\"" + field.getMissingMessage() + "\"" : "").append(">");
                        if (!TextUtils.isEmpty(field.getDescription())) {
                            html.append("<small class=\"form-text text-muted\">").append(field.getDescription()).append("</small>");
                        }
                        html.append("</div>");
                    }
                }
                html.append("<button type=\"submit\" class=\"btn btn-secondary btn-block\">").append(network.getName()).append("</button></form>");
            } else {
                html.append("<button type=\"button\" class=\"btn btn-primary btn-block mb-2 btn-").append(network.getType()).append("\">")
                        .append(network.getName()).append("</button>");
            }
        }
        return html.append("</div></div>").toString();
    }

    /**
     * Writes the template's login page into its folder: login.html, the page the router serves
     * (publish true), or login_preview.html for the editor's preview, built from each enabled
     * widget's content without the router's $(...) blocks.
     */
    public static void writeFileLoginHotspot(Context context, boolean publish, Template template) {
        File folder = Environment.getExternalStoragePublicDirectory("/.MikroThemes/templates/"+template.getNameFolder());

        StringBuilder content =  new StringBuilder();
        content.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
        content.append("<html>");
        content.append("<head>");
        content.append("<title>MikroThemes</title>");
        content.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>");
        content.append("<meta http-equiv=\"pragma\" content=\"no-cache\"/>");
        content.append("<meta http-equiv=\"expires\" content=\"-1\"/>");
        content.append("<meta name=\"description\" content=\"Mikrotik Templates\">");
        content.append("<meta name=\"keywords\" content=\"MikroThemes, Mikrotik\">");
        content.append("<meta name=\"author\" content=\"Example Company\">");
        content.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, shrink-to-fit=no\">");
        content.append("<link rel=\"icon\" href=\"favicon.ico\" type=\"image/x-icon\">");
        content.append("<link href=\"libs/boostrap/css/bootstrap.min.css\" rel=\"stylesheet\">");
        content.append("<script src=\"libs/jquery/jquery-3.3.1.min.js\"></script>");
        content.append("<script src=\"libs/boostrap/js/bootstrap.min.js\"></script>");
        content.append("<script src=\"md5.js\"></script>");
        content.append(" <script type=\"text/javascript\">\n" +
                "        $(function () {\n" +
                "           var g_intent = \"intent://scan/#Intent;scheme=zxing;package=com.google.zxing.client.android;S.browser_fallback_url=http%3A%2F%2Fzxing.org;end\";\n" +
                "            $(\"#openSacanApp\").click(function () {\n" +
                "                $(\"#content\").attr(\"src\", g_intent);\n" +
                "            });" +
                "        });\n" +
                "    </script>");
        content.append("<style type=\"text/css\">\n");
        // The background image rule is added only when the template names one; the body colour is
        // always written, as transparent when no colour is set.
        if (!TextUtils.isEmpty(template.getImageBackground())) {
            content.append("html {\n  background: url('img/" +template.getImageBackground()+ "') no-repeat center center fixed;\n  background-size: cover;\n  height: 100%; \n        }\n");
        }
        content.append("  body {\n  background-color: "+Utils.parseColorFromIntToRgba(template.getColorBackground())+";\n  height: auto;\n  min-height: 100%;}");
        content.append(" .input-group-text {\n" +
                "            background-color: #FFFFFF\n" +
                "        }\n" +
                "        .card-panel {\n" +
                "            padding: 2px;\n" +
                "            margin: 0 auto;\n" +
                "            background-color: #ffffff;\n" +
                "            border-radius: 0px !important;\n" +
                "            box-shadow: 0px 2px 2px 2px rgba(0, 0, 0, 0.2) !important;\n" +
                "            height: auto;\n" +
                "    </style>");
        content.append("</head>");
        content.append("<body>");
        // Only in the published page: the router fills the $(...) variables, and with CHAP active
        // doLogin copies the user name and sends the password as hexMD5 of chap-id, the typed
        // password and chap-challenge, using md5.js. It reads document.login, so the login
        // widget's hotspot content needs a form named login with username and password fields.
        if (publish) content.append("$(if chap-id)\n" +
                "<form name=\"sendin\" action=\"$(link-login-only)\" method=\"post\">\n" +
                "<input type=\"hidden\" name=\"username\" />\n" +
                "<input type=\"hidden\" name=\"password\" />\n" +
                "<input type=\"hidden\" name=\"dst\" value=\"$(link-orig)\" />\n" +
                "<input type=\"hidden\" name=\"popup\" value=\"true\" />\n" +
                "</form>\n" +
                "<script type=\"text/javascript\">\n" +
                "function doLogin() {\n" +
                "document.sendin.username.value = document.login.username.value;\n" +
                "document.sendin.password.value = hexMD5('$(chap-id)' + document.login.password.value + '$(chap-challenge)');\n" +
                "document.sendin.submit();\n" +
                "return false;\n" +
                "}\n" +
                "</script>\n" +
                "$(endif)\n");
        content.append("<main role=\"main\">");
        content.append("<div class=\"container pt-3\">");
        // Widgets are written in list order and only when enabled. The preview always uses
        // getContent; the published page uses getContentHotspot for loginForm and trialLink, and
        // getContent for the rest.
        for (Widget widget : template.getWidgets()) {
            if (widget.getStatus()) {
                if (!publish) {
                    content.append(widget.getContent());
                } else if (widget.getType().equals("loginForm")) {
                    // Shown by the router only when it has an error for the login, just above the
                    // login form.
                    content.append("$(if error)<div class=\"row\">");
                    content.append("<div class=\"col-12 col-md-6 mx-auto pl-1 pr-1\">");
                    content.append("<div class=\"alert alert-danger\" role=\"alert\">$(error)</div>");
                    content.append("</div>");
                    content.append("</div>$(endif)");
                    content.append(widget.getContentHotspot());
                } else if (widget.getType().equals("trialLink")) {
                    content.append(widget.getContentHotspot());
                }else{
                    content.append(widget.getContent());
                }
            }
        }

        content.append("<div class=\"row\">");
        content.append("<div class=\"col-sm-12 p-2 text-center\">");
        content.append("<div style=\"color: #ffffff; font-size: 12px; text-shadow: 0 0 3px #000000;\">Powered by <a class=\"text-white font-weight-bold\" href=\"http://www.themes.example\" target=\"_blank\">MikroThemes</a></div>");
        content.append("</div>");
        content.append("</div>");
        content.append("</div>");
        content.append("</main>");
        // Placed after the widgets so the login form exists when it runs; it moves focus to the
        // user name field.
        content.append("<script type=\"text/javascript\">\n" +
                "document.login.username.focus();\n" +
                "</script>");
        content.append("</body>");
        content.append("</html>");
        // login.html and login_preview.html sit side by side, so publishing does not replace the
        // preview.
        Utils.writeJsonToFile(folder, publish ? "login.html" : "login_preview.html", content.toString());
    }

    /** Writes alogin.html, the page the router shows after a login: it sends the browser to url. */
    public static void writeFileALoginHotspot(Context context, Template template, String url) {
        // The url is used three ways, an immediate meta refresh, a script redirect and a plain
        // link, so the browser still reaches it if one of the first two does not run; the file
        // goes in the template's folder next to login.html.
        writeJsonToFile(Environment.getExternalStoragePublicDirectory("/.MikroThemes/templates/" + template.getNameFolder()), "alogin.html",
                "<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>"
                        + "<meta http-equiv=\"pragma\" content=\"no-cache\"/><meta http-equiv=\"expires\" content=\"-1\"/>"
                        + "<meta http-equiv=\"refresh\" content=\"0; url=" + url + "\"/></head>"
                        + "<body><script type=\"text/javascript\">location.href = \"" + url + "\";</script>"
                        + "<a href=\"" + url + "\">" + url + "</a></body></html>");
    }
}
