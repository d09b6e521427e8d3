/*
 * Holds the server endpoints and a loading message, and stores the chosen institution and grade in
 * the private "mojaskolaprefs" preferences file. Each choice is kept as an id/name pair, with −1
 * and "" as defaults when unset. getInstitution and getRazred rebuild model objects from those
 * pairs. handleChangeSettingsClick wipes both pairs and restarts the flow at the institution
 * picker.
 */
package rs.rts.mojaskola;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import rs.rts.mojaskola.model.Institucija;
import rs.rts.mojaskola.model.Razred;

public class Commons {

    /**
     * The host can be overridden by the "mojaskola.baseUrl" system property, read once when the
     * class loads. The endpoint URLs below are built from it at that time too.
     */
    public static final String BASE_URL = System.getProperty("mojaskola.baseUrl", "https://www.rts.rs");

    public static String CONTENT_TYPE = "application/json";
    public static final String URL_IZBOR_LEKCIJE = BASE_URL + "/mobile/school/lesson";
    public static final String URL_IZBOR_INSTITUCIJA = BASE_URL + "/mobile/school/institution";
    public static final String URL_IZBOR_PREDMETA = BASE_URL + "/mobile/school/course";
    public static final String URL_IZBOR_RAZREDA =  BASE_URL + "/mobile/school/grade";

    public static String LOADING_MESSAGE = "Учитавање...";

    public static void saveInstitutionIdAndName(Context context, int id, String name) {
        SharedPreferences.Editor editor = context.getSharedPreferences("mojaskolaprefs", Context.MODE_PRIVATE).edit();
        editor.putInt("selectedInstitutionId", id);
        editor.putString("selectedInstitutionName", name);
        editor.apply();
    }

    public static int getInstitutionId(Context context) {
        return context.getSharedPreferences("mojaskolaprefs", Context.MODE_PRIVATE).getInt("selectedInstitutionId", -1);
    }

    public static String getInstitutionName(Context context) {
        return context.getSharedPreferences("mojaskolaprefs", Context.MODE_PRIVATE).getString("selectedInstitutionName", "");
    }

    public static Institucija getInstitution(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mojaskolaprefs", Context.MODE_PRIVATE);
        int id = prefs.getInt("selectedInstitutionId", -1);
        String name = prefs.getString("selectedInstitutionName", "");
        // Both parts must be present: an id of 0 or more and a non-empty name. For example, id 5
        // with name "" returns null.
        if (id > -1 && !name.equals("")) return new Institucija(name, id);
        else return null;
    }

    public static Razred getRazred(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mojaskolaprefs", Context.MODE_PRIVATE);
        // The grade keys use a lowercase "grade" ("selectedgradeId"), so they must match
        // saveGradeIdAndName exactly.
        int id = prefs.getInt("selectedgradeId", -1);
        String name = prefs.getString("selectedgradeName", "");
        if (id > -1 && !name.equals("")) return new Razred(name, id);
        else return null;
    }

    public static void saveGradeIdAndName(Context context, int id, String name) {
        SharedPreferences.Editor editor = context.getSharedPreferences("mojaskolaprefs", Context.MODE_PRIVATE).edit();
        editor.putInt("selectedgradeId", id);
        editor.putString("selectedgradeName", name);
        editor.apply();
    }

    public static int getGradeId(Context context) {
        return context.getSharedPreferences("mojaskolaprefs", Context.MODE_PRIVATE).getInt("selectedgradeId", -1);
    }

    public static String getGradeName(Context context) {
        return context.getSharedPreferences("mojaskolaprefs", Context.MODE_PRIVATE).getString("selectedgradeName", "");
    }

    public static void clearSharedPrefs(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("mojaskolaprefs", Context.MODE_PRIVATE).edit();
        editor.clear();
        // Uses commit rather than apply, so the clear is written synchronously before the caller
        // continues. The next screen's check of getInstitution then sees no stored choice.
        editor.commit();
    }

    /**
     * Clearing removes both the institution and the grade. The institution picker then starts with
     * an empty extras bundle, and the calling activity finishes so it leaves the back stack.
     */
    public static void handleChangeSettingsClick(Activity activity) {
        Commons.clearSharedPrefs(activity);

        Intent intent = new Intent(activity, IzborInstitucijeActivity.class);
        Bundle extras = new Bundle();
        intent.putExtras(extras);
        activity.startActivity(intent);
        activity.finish();
    }
}
