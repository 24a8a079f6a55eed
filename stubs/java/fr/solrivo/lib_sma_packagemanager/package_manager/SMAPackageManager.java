// Stand-in for the maker's package manager library (not served anywhere): package folders, GET requests.
package fr.solrivo.lib_sma_packagemanager.package_manager;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class SMAPackageManager {

    private static SMAPackageManager instance;

    private final Context context;
    private final OkHttpClient client = new OkHttpClient();

    private SMAPackageManager(Context context) {
        this.context = context;
    }

    public static SMAPackageManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new SMAPackageManager(context.getApplicationContext());
        return instance;
    }

    public File getPackageFolder() {
        File folder = new File(context.getFilesDir(), "packages");
        folder.mkdirs();
        return folder;
    }

    public List<String> packageList() {
        return Arrays.asList(getPackageFolder().list());
    }

    public void deleteAllPackages(String keepId) {
        for (File file : getPackageFolder().listFiles())
            if (!file.getName().equals(keepId)) delete(file);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    public void startGETRequest(String url, Callback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }
}
