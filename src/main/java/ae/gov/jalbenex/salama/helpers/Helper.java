package ae.gov.jalbenex.salama.helpers;

import ae.gov.jalbenex.molservices.Data.WebServices.Parsers.json.JSONArray;
import ae.gov.jalbenex.molservices.Data.WebServices.Parsers.json.JSONObject;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EmployeeBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EmployerBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EstablishmentBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.DashboardItem;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Notifications;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.g2g.KeyValuePair;
import ae.gov.jalbenex.salama.viewmodels.DashboardViewModel;
import ae.gov.jalbenex.salama.widgets.ConfirmationDialogueBox;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Static helpers shared by the screens: the app's preferences, the signed-in user read from the
 * stored access token, request headers and cookies, language strings, grayscale, dialogs,
 * formatting, the locally read notifications and the dashboards each user picked.
 */
public class Helper {

    private static final String TAG = "Helper";
    private static final String READ_NOTIFICATIONS = "READ_NOTIFICATIONS";
    /** A dashboard shows this many tiles until the user saves a choice of his own. */
    private static final int DEFAULT_DASHBOARD_SIZE = 6;

    private static String sClaimsToken;
    private static JsonObject sClaims;

    // region Preferences

    /**
     * Returns null when the key was never stored or was cleared with a null value.
     */
    public static String getPreferenceByKey(String key, Context context) {
        return preferences(context).getString(key, null);
    }

    /**
     * A null value removes the key.
     */
    public static void addPreference(String key, String value, Context context) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value == null)
            editor.remove(key);
        else
            editor.putString(key, value);
        editor.apply();
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    // endregion

    // region Signed-in user

    public static String getAccessToken(Context context) {
        return getPreferenceByKey("ACCESS_TOKEN", context);
    }

    /**
     * Decodes the payload of the stored access token when it is not the one decoded last, so the
     * user type and person code follow the token stored last.
     */
    public static void getUserInformationFromAccessToken(Context context) {
        readClaims(context);
    }

    /**
     * "Employer", "Employee" or "G2G" as the token says, and "Guest" without a readable token.
     */
    public static String getUserType(Context context) {
        String type = readClaim(context, "UserType");
        return type == null || type.equals("") ? "Guest" : type;
    }

    public static String getUserPersonCode(Context context) {
        String code = readClaim(context, "PersonCode");
        return code == null ? "" : code;
    }

    private static String readClaim(Context context, String name) {
        JsonObject claims = readClaims(context);
        if (claims == null)
            return null;
        JsonElement value = claims.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /**
     * The token is header.payload.signature, each part base64url; the payload is a JSON object.
     * The signature is the server's business: the app only reads the payload.
     */
    private static synchronized JsonObject readClaims(Context context) {
        String token = getAccessToken(context);
        if (token == null || token.equals("")) {
            sClaimsToken = null;
            sClaims = null;
            return null;
        }
        if (token.equals(sClaimsToken))
            return sClaims;

        JsonObject claims = null;
        String[] parts = token.split("\\.");
        if (parts.length >= 2) {
            try {
                String payload = new String(Base64.decode(parts[1],
                        Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), "UTF-8");
                JsonElement element = JsonParser.parseString(payload);
                if (element.isJsonObject())
                    claims = element.getAsJsonObject();
            } catch (Exception e) {
                Log.w(TAG, "Unreadable access token: " + e.getMessage());
            }
        }
        sClaimsToken = token;
        sClaims = claims;
        return claims;
    }

    // endregion

    // region Request headers and cookies

    public static String constructRequestParamInfo(Context context) {
        return constructRequestParamInfo(context, "");
    }

    /**
     * The X-RequestParamInfo value: the device and user fields of the default header the data
     * layer sends, plus the person (or establishment) code the request is about.
     */
    public static String constructRequestParamInfo(Context context, String personCode) {
        String userId = readClaim(context, "sub");
        String udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceToken = preferences(context).getString("DEVICE_TOKEN", null);

        JsonObject info = new JsonObject();
        info.addProperty("UserId", userId == null ? "" : userId);
        info.addProperty("Password", "");
        info.addProperty("Udid", udid == null ? "" : udid);
        info.addProperty("Platform", "Android");
        info.addProperty("OsVersion", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        info.addProperty("DeviceModel", Build.MODEL == null ? "" : Build.MODEL);
        info.addProperty("Token", deviceToken == null ? "" : deviceToken);
        info.addProperty("PersonCode", personCode == null ? "" : personCode);
        return info.toString();
    }

    /**
     * Cookies for the web pages: the language ("ar" or "en") and, when signed in, the token.
     */
    public static List<String> constructCookie(Context context, String language) {
        List<String> cookies = new ArrayList<>();
        cookies.add("lang=" + language);
        String token = getAccessToken(context);
        if (token != null && !token.equals(""))
            cookies.add("access_token=" + token);
        return cookies;
    }

    /**
     * Form-encodes one value; null gives "".
     */
    public static String urlEncode(String value) {
        if (value == null)
            return "";
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // endregion

    // region Language

    /**
     * In Arabic, the string named like the given one plus "_ar" (e.g. "ok" gives "ok_ar") when
     * there is one; otherwise the given string.
     */
    public static String getStringForSelectedLanguage(int id, Context context) {
        return context.getString(getIdForSelectedLanguage(id, context));
    }

    /**
     * In Arabic, the id of the resource named like the given one plus "_ar" when there is one;
     * otherwise the given id.
     */
    public static int getIdForSelectedLanguage(int id, Context context) {
        if (isArabic(context)) {
            Resources resources = context.getResources();
            int arabicId = resources.getIdentifier(resources.getResourceName(id) + "_ar", "", "");
            if (arabicId != 0)
                return arabicId;
        }
        return id;
    }

    public static boolean isArabic(Context context) {
        return Languages.Arabic.name().equals(getPreferenceByKey("CURRENT_LANGUAGE", context));
    }

    /**
     * Names for the emirate ids the search forms send: 1 Abu Dhabi, 2 Dubai, 3 Sharjah, 4 Ras Al
     * Khaimah, 5 Ajman, 6 Fujairah, 7 Umm Al Quwain. Other ids give "".
     */
    public static String getEmirates(int emirateId, Context context) {
        if (emirateId < 1 || emirateId > 7)
            return "";
        if (isArabic(context)) {
            int[] arabic = {R.string.abu_dhabi_ar, R.string.dubai_ar, R.string.sharjah_ar,
                    R.string.ras_al_khaimah_ar, R.string.ajman_ar, R.string.fujairah_ar,
                    R.string.umm_al_quwain_ar};
            return context.getString(arabic[emirateId - 1]);
        }
        String[] english = {"Abu Dhabi", "Dubai", "Sharjah", "Ras Al Khaima", "Ajman", "Fujeriah",
                "Umm Al Quwain"};
        return english[emirateId - 1];
    }

    // endregion

    // region Grayscale and images

    public static boolean isGrayscale(Context context) {
        return Boolean.parseBoolean(getPreferenceByKey("ARG_GRAYSCALE", context));
    }

    /**
     * The luminance of the colour as a grey of the same alpha.
     */
    public static int getGreyVersionForColor(int color) {
        int alpha = (color >>> 24) & 0xff;
        int red = (color >> 16) & 0xff;
        int green = (color >> 8) & 0xff;
        int blue = color & 0xff;
        int grey = Math.round(0.299f * red + 0.587f * green + 0.114f * blue);
        return (alpha << 24) | (grey << 16) | (grey << 8) | grey;
    }

    public static Bitmap toGrayscale(Bitmap original) {
        Bitmap grey = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(greyFilter());
        new Canvas(grey).drawBitmap(original, 0, 0, paint);
        return grey;
    }

    public static Drawable toGrayscale(Context context, Drawable drawable) {
        Drawable grey = drawable.mutate();
        grey.setColorFilter(greyFilter());
        return grey;
    }

    private static ColorMatrixColorFilter greyFilter() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        return new ColorMatrixColorFilter(matrix);
    }

    /**
     * Decodes base64 text of an image; null when it is not an image.
     */
    public static Bitmap GetBitmapFromBase64(byte[] base64) {
        try {
            byte[] image = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(image, 0, image.length);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Not base64: " + e.getMessage());
            return null;
        }
    }

    // endregion

    // region Dialogs and messages

    /**
     * Shows the confirmation dialog. With only the positive button it is the single centred
     * button; with both, positive and negative sit side by side. The close icon runs onClose.
     */
    public static ConfirmationDialogueBox showDialouge(Context context, String title, String message,
                                                       String positiveText, boolean showPositive,
                                                       View.OnClickListener onPositive,
                                                       String negativeText, boolean showNegative,
                                                       View.OnClickListener onNegative,
                                                       DialogInterface.OnCancelListener onCancel,
                                                       View.OnClickListener onClose) {
        ConfirmationDialogueBox dialog = new ConfirmationDialogueBox(context);
        ((TextView) dialog.findViewById(R.id.dialog_title_tv)).setText(title);
        ((TextView) dialog.findViewById(R.id.confirmation_title)).setText(message);

        Button yes = (Button) dialog.findViewById(R.id.yes_btn);
        Button no = (Button) dialog.findViewById(R.id.no_btn);
        Button single = (Button) dialog.findViewById(R.id.alternate_positive_btn);
        Button positive = showNegative ? yes : single;
        yes.setVisibility(showPositive && showNegative ? View.VISIBLE : View.GONE);
        single.setVisibility(showPositive && !showNegative ? View.VISIBLE : View.GONE);
        no.setVisibility(showNegative ? View.VISIBLE : View.GONE);
        positive.setText(positiveText);
        positive.setOnClickListener(onPositive);
        no.setText(negativeText);
        no.setOnClickListener(onNegative);

        if (onClose != null)
            dialog.findViewById(R.id.dialog_close_iv).setOnClickListener(onClose);
        if (onCancel != null)
            dialog.setOnCancelListener(onCancel);
        dialog.show();
        return dialog;
    }

    public static void ShowExceptionsMessages(Context context, String tag, String message) {
        Log.e(tag, message);
    }

    // endregion

    // region Formatting and screen

    public static String getParsedDate(Date date) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(date);
    }

    /**
     * Short form for counters: 1500 with 0 decimals gives "1K", 2500000 with 1 gives "2.5M".
     */
    public static String formatNumber(double value, int decimals) {
        String[] suffixes = {"", "K", "M", "B", "T"};
        int unit = 0;
        while (Math.abs(value) >= 1000 && unit < suffixes.length - 1) {
            value /= 1000;
            unit++;
        }
        BigDecimal shown = new BigDecimal(value).setScale(decimals, RoundingMode.DOWN);
        return shown.toPlainString() + suffixes[unit];
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Shows each pair's value in the spinner; the selected item stays the pair itself. The item
     * layout is a TextView.
     */
    public static void fillSpinner(Context context, Spinner spinner, int itemLayout, List<KeyValuePair> data) {
        ArrayAdapter<KeyValuePair> adapter = new ArrayAdapter<KeyValuePair>(context, itemLayout, data) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getValue());
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getDropDownView(position, convertView, parent);
                view.setText(getItem(position).getValue());
                return view;
            }
        };
        spinner.setAdapter(adapter);
    }

    // endregion

    // region Read notifications (kept on the device)

    public static int getTotalReadNotifications(Context context) {
        return readNotificationIds(context).size();
    }

    /**
     * The unread count so far plus the notifications of this page that were not read here.
     */
    public static int getTotalUnreadNotifications(List<Notifications> notifications, Context context, int count) {
        Set<String> read = new HashSet<>(readNotificationIds(context));
        for (Notifications notification : notifications) {
            if (!read.contains(String.valueOf(notification.getId())))
                count++;
        }
        return count;
    }

    public static void addNotificationToReadNotificationsList(long notificationId, Context context) {
        List<String> ids = readNotificationIds(context);
        if (!ids.contains(String.valueOf(notificationId))) {
            ids.add(String.valueOf(notificationId));
            addPreference(READ_NOTIFICATIONS, TextUtils.join(",", ids), context);
        }
    }

    public static boolean isNotificationRead(Notifications notification, Context context) {
        return readNotificationIds(context).contains(String.valueOf(notification.getId()));
    }

    private static List<String> readNotificationIds(Context context) {
        return split(getPreferenceByKey(READ_NOTIFICATIONS, context));
    }

    // endregion

    // region Dashboards (the tiles each user picked, kept on the device)

    public static JSONArray getEmployeeDashboard(EmployeeBE employeeBE, Context context) {
        List<DashboardItem> items = employeeBE == null || employeeBE.getEmployee() == null
                ? null : employeeBE.getEmployee().getDashboard();
        return getDashboard("EMPLOYEE", items, context);
    }

    public static JSONArray getEmployerDashboard(EmployerBE employerBE, Context context) {
        List<DashboardItem> items = employerBE == null || employerBE.getEmployer() == null
                ? null : employerBE.getEmployer().getDashboard();
        return getDashboard("EMPLOYER", items, context);
    }

    public static JSONArray getEstablishmentDashboard(EstablishmentBE establishmentBE, Context context) {
        List<DashboardItem> items = establishmentBE == null || establishmentBE.getEstablishment() == null
                ? null : establishmentBE.getEstablishment().getDashboard();
        return getDashboard("ESTABLISHMENT", items, context);
    }

    public static void updateEmployeeDashboard(ArrayList<DashboardViewModel> selection, Context context) {
        saveDashboard("EMPLOYEE", selection, context);
    }

    public static void updateEmployerDashboard(ArrayList<DashboardViewModel> selection, Context context) {
        saveDashboard("EMPLOYER", selection, context);
    }

    public static void updateEstablishmentDashboard(ArrayList<DashboardViewModel> selection, Context context) {
        saveDashboard("ESTABLISHMENT", selection, context);
    }

    /**
     * One entry per item of the entity. The tiles the user saved come first, in his order, with
     * DASHBOARD_ENABLE false (shown); the others follow with true (can be added). Without a saved
     * choice the first six items are shown.
     */
    private static JSONArray getDashboard(String kind, List<DashboardItem> items, Context context) {
        JSONArray dashboard = new JSONArray();
        if (items == null)
            return dashboard;

        String saved = getPreferenceByKey(dashboardKey(kind, context), context);
        List<String> chosen = split(saved);
        if (saved == null) {
            for (int i = 0; i < items.size() && i < DEFAULT_DASHBOARD_SIZE; i++)
                chosen.add(String.valueOf(items.get(i).getId()));
        }

        for (String id : chosen) {
            for (DashboardItem item : items) {
                if (String.valueOf(item.getId()).equals(id))
                    dashboard.put(dashboardEntry(item, false));
            }
        }
        for (DashboardItem item : items) {
            if (!chosen.contains(String.valueOf(item.getId())))
                dashboard.put(dashboardEntry(item, true));
        }
        return dashboard;
    }

    private static JSONObject dashboardEntry(DashboardItem item, boolean enable) {
        String color = item.getBgColor() == null ? "" : item.getBgColor();
        JSONObject entry = new JSONObject();
        entry.put("DASHBOARD_ID", item.getId());
        entry.put("DASHBOARD_TITLE", item.getTitle());
        entry.put("DASHBOARD_COUNT", item.getCount());
        entry.put("DASHBOARD_BG_COLOR", color.startsWith("#") ? color.substring(1) : color);
        entry.put("DASHBOARD_ENABLE", enable);
        return entry;
    }

    private static void saveDashboard(String kind, List<DashboardViewModel> selection, Context context) {
        List<String> ids = new ArrayList<>();
        for (DashboardViewModel model : selection)
            ids.add(String.valueOf(model.getId()));
        addPreference(dashboardKey(kind, context), TextUtils.join(",", ids), context);
    }

    /**
     * Kept per signed-in user: his user name from the token, else his person code.
     */
    private static String dashboardKey(String kind, Context context) {
        String user = readClaim(context, "sub");
        if (user == null || user.equals(""))
            user = getUserPersonCode(context);
        return "DASHBOARD_" + kind + "_" + user;
    }

    // endregion

    /**
     * The comma-separated values in a list that can grow; null or "" gives an empty one.
     */
    private static List<String> split(String joined) {
        return new ArrayList<>(Arrays.asList(TextUtils.split(joined == null ? "" : joined, ",")));
    }
}
