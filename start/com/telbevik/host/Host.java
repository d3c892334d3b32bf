/*
 * Plays both sides of the app inside Robolectric. On the Android side it turns started intents
 * into activity and service controllers and drives their lifecycles; on the JS side it calls
 * native module methods by name and prints callbacks, promises and JS events. settle idles the
 * main looper and then keeps opening, closing and resuming until a round changes nothing; launch,
 * click, hostLine, call, weChatAnswers and waitFor all end in it. Every observation goes through
 * print into log. The constructor makes the new instance current and routes JS module calls to
 * print, so closeAll acts on the newest host.
 */
package com.telbevik.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaScriptModuleRegistry;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.misalia.update.module.MCUpdateModule;
import com.misalia.update.server.MCUpdateServer;
import com.telbevik.react.bridge.MCRNBridgeManager;
import com.telbevik.share.R;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's part, written once: it plays Android (opening and closing the activities and services
 * that the app starts, location, installed packages, permissions, clicks) and JS (calling the
 * native modules by name and printing what comes back to JS). Everything it sees is printed and
 * kept in {@link #log}.
 */
public class Host {
    /**
     * Matches Module.method(args) with an optional trailing semicolon; group 3 is the raw argument
     * text, so MCRNStorage.getItem("k") gives module MCRNStorage, method getItem and args "k".
     */
    private static final Pattern CALL = Pattern.compile("^(\\w+)\\.(\\w+)\\((.*)\\)\\s*;?$");
    /**
     * Every printed line, in order; tests read its last entry for the latest event.
     */
    public final List<String> log = new ArrayList<>();
    /**
     * The open activities form a back stack, with the last one on top; close removes an entry,
     * open adds one.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /**
     * The last toast, dialog and popup already printed, so showWhatAppeared prints each only once;
     * click also searches the dialog and the popup.
     */
    private Toast lastToast;
    private Dialog lastDialog;
    private PopupWindow lastPopup;
    /**
     * Index into ShadowLog's list up to which entries have already been looked at.
     */
    private int shownLogs;
    /**
     * Server started by the update-server host line; the next such line stops it before anything
     * else.
     */
    private MCUpdateServer updateServer;

    /**
     * Newest constructed host, the one closeAll closes.
     */
    private static Host current;

    public Host() {
        current = this;
        // Every call from native code to a JS module prints as [js] Module.method(args); bridged
        // first throws on any argument that is not a bridge value.
        JavaScriptModuleRegistry.setJSSide((module, method, args) ->
                print("[js] " + module + "." + method + json(bridged(args))));
    }

    /** Closes what the newest host opened, as the system does when the app's process ends. */
    public static void closeAll() {
        // Nothing to do when no host exists or the last one was already closed.
        if (current == null) {
            return;
        }
        // Iterates over copies; finish and stopSelf only mark, and the settle below closes and
        // destroys each one.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(current.activities)) {
            controller.get().finish();
        }
        for (ServiceController<? extends Service> controller : new ArrayList<>(current.services)) {
            controller.get().stopSelf();
        }
        // Clearing current makes a second closeAll return at once, until a new Host is built.
        current.settle();
        current = null;
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public void print(String line) {
        log.add(line);
        // Also echoed to standard output.
        System.out.println(line);
    }

    /** Opens an activity as the launcher would, then settles. */
    public Activity launch(Intent intent) {
        // Returns whatever is on top after settling, which may differ from the launched activity
        // if it started or finished others, and is null if nothing is open.
        open(intent);
        settle();
        return top();
    }

    public Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    public List<Activity> activities() {
        List<Activity> list = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : activities) {
            list.add(controller.get());
        }
        return list;
    }

    /** Runs the main looper, opens what was started and closes what finished, until nothing moves. */
    public void settle() {
        // Capped at 100 rounds so an app that keeps starting things still returns; the loop ends
        // at the first round in which nothing moved.
        for (int round = 0; round < 100; round++) {
            // Idling first runs posted work, which may start the activities and services handled
            // below.
            idle();
            boolean moved = false;
            Intent next;
            // Drains all intents started since the last round; each open may pause and stop the
            // current top.
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                open(next);
                moved = true;
            }
            while ((next = shadowOf(app()).getNextStartedService()) != null) {
                startService(next);
                moved = true;
            }
            // A copy, because close removes entries from activities.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
                if (controller.get().isFinishing()) {
                    close(controller);
                    moved = true;
                }
            }
            for (ServiceController<? extends Service> controller : new ArrayList<>(services)) {
                // Only services that called stopSelf are removed here.
                if (shadowOf(controller.get()).isStoppedBySelf()) {
                    services.remove(controller);
                    controller.destroy();
                    print("[service] stopped " + controller.get().getClass().getSimpleName());
                    moved = true;
                }
            }
            // If the top is not resumed, for example because the activity above it just closed, it
            // is restarted and resumed, as on returning to it.
            if (!activities.isEmpty()) {
                ActivityController<? extends Activity> topController = activities.get(activities.size() - 1);
                if (!isResumed(topController.get())) {
                    topController.restart().resume();
                    moved = true;
                }
            }
            // A newly shown dialog or popup counts as movement and earns one more round; toasts
            // and log lines do not.
            moved |= showWhatAppeared();
            if (!moved) {
                return;
            }
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean isResumed(Activity activity) {
        // A finishing activity counts as not resumed, so open never pauses and stops one that
        // close will handle.
        return !activity.isFinishing() && activity.isResumed();
    }

    private void open(Intent intent) {
        // Intents for other apps or for unknown classes are only printed as [intent] lines; this
        // is how outgoing shares and system intents show in the log.
        Class<? extends Activity> target = ownClass(intent, Activity.class);
        if (target == null) {
            print("[intent] " + describe(intent));
            return;
        }
        // The covered activity is paused and stopped before the new one is set up.
        if (!activities.isEmpty() && isResumed(top())) {
            activities.get(activities.size() - 1).pause().stop();
        }
        // Added to the stack before setup runs create, start and resume, so anything it starts
        // while setting up lands above it.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(target, intent);
        activities.add(controller);
        print("[activity] open " + target.getSimpleName());
        controller.setup();
    }

    private void close(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        activities.remove(controller);
        // Brings the activity to stopped from whatever state it is in before destroy; isStopped is
        // read through activityStopped.
        if (activity.isResumed()) {
            controller.pause().stop();
        } else if (!activityStopped(activity)) {
            controller.stop();
        }
        controller.destroy();
        String result = "";
        // A result is printed only if one was set, that is a code other than RESULT_CANCELED or a
        // data intent; e.g. RESULT_OK with an extra k=v prints close X with result -1 {"k":"v"}.
        if (shadowOf(activity).getResultCode() != Activity.RESULT_CANCELED
                || shadowOf(activity).getResultIntent() != null) {
            Intent data = shadowOf(activity).getResultIntent();
            result = " with result " + shadowOf(activity).getResultCode()
                    + (data == null ? "" : " " + extras(data));
        }
        print("[activity] close " + activity.getClass().getSimpleName() + result);
    }

    private boolean activityStopped(Activity activity) {
        try {
            // Activity.isStopped is not public, so it is called reflectively; if that fails, the
            // activity counts as not stopped and close calls stop.
            Method method = Activity.class.getDeclaredMethod("isStopped");
            method.setAccessible(true);
            return (Boolean) method.invoke(activity);
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    private void startService(Intent intent) {
        // As with activities, only services of this app are started; the rest are printed.
        Class<? extends Service> target = ownClass(intent, Service.class);
        if (target == null) {
            print("[intent] service " + describe(intent));
            return;
        }
        ServiceController<? extends Service> controller = Robolectric.buildService(target, intent);
        services.add(controller);
        print("[service] start " + target.getSimpleName() + " " + extras(intent));
        // The start id is the number of tracked services after adding, so the first service gets
        // 1.
        controller.create().startCommand(0, services.size());
    }

    @SuppressWarnings("unchecked")
    private <T> Class<? extends T> ownClass(Intent intent, Class<T> kind) {
        // Null for an intent without an explicit component or with one in another package.
        if (intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(app().getPackageName())) {
            return null;
        }
        String className = intent.getComponent().getClassName();
        // A component naming an activity-alias is resolved to its targetActivity, since the alias
        // name has no class of its own.
        android.content.pm.ResolveInfo alias = app().getPackageManager().resolveActivity(intent, 0);
        if (alias != null && alias.activityInfo != null && alias.activityInfo.targetActivity != null) {
            className = alias.activityInfo.targetActivity;
        }
        try {
            Class<?> type = Class.forName(className);
            // Also null when the class exists but is not of the asked kind, e.g. a Service named
            // by an activity intent.
            return kind.isAssignableFrom(type) ? (Class<? extends T>) type : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Prints each new toast, dialog and popup, and the app's info log lines. */
    private boolean showWhatAppeared() {
        boolean moved = false;
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // Continues from shownLogs, so each log entry is looked at once across calls.
        for (; shownLogs < logs.size(); shownLogs++) {
            ShadowLog.LogItem item = logs.get(shownLogs);
            // Only INFO lines, leaving out tags that start with ARouter.
            if (item.type == android.util.Log.INFO && !item.tag.startsWith("ARouter")) {
                print("[log] " + item.tag + ": " + item.msg);
            }
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            String text = ShadowToast.getTextOfLatestToast();
            // A toast with a custom view has no text, so the texts of its view are printed
            // instead.
            print("[toast] " + (text != null ? text : texts(toast.getView())));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is showing and not yet printed counts; a dismissed one is ignored.
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            View view = dialog.getWindow() == null ? null : dialog.getWindow().getDecorView();
            print("[dialog] " + texts(view));
            moved = true;
        }
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        if (popup != null && popup != lastPopup && popup.isShowing()) {
            lastPopup = popup;
            print("[popup] " + texts(popup.getContentView()));
            moved = true;
        }
        return moved;
    }

    /** The texts shown in a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible is skipped with its whole subtree; empty texts are left out.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Clicks the view that shows this text in the newest popup, dialog or the top activity. */
    public void click(String text) {
        List<View> roots = new ArrayList<>();
        // Searches the newest surface first (popup, then dialog, then the top activity's window),
        // so text on a popup wins over the same text behind it.
        if (lastPopup != null && lastPopup.isShowing()) {
            roots.add(lastPopup.getContentView());
        }
        if (lastDialog != null && lastDialog.isShowing()) {
            roots.add(lastDialog.getWindow().getDecorView());
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        for (View root : roots) {
            View view = find(root, text);
            if (view != null) {
                print("[click] " + text);
                // The matched text view is often not clickable itself; the click goes to the
                // nearest clickable ancestor, or to the root if there is none.
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                // Settling after the click lets the activities and dialogs it starts appear before
                // the next line runs.
                settle();
                return;
            }
        }
        print("[click] nothing shows " + text);
    }

    private static View find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Whole-text exact match; the first in depth-first order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs a file of lines: JS calls `Module.method(<json args>)`, host lines `@...`, comments `#`. */
    public void run(File file) throws Exception {
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            // Blank lines and # comments are skipped; the rest run in file order, each settling
            // before the next.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("@")) {
                hostLine(line.substring(1));
            } else {
                call(line);
            }
        }
    }

    /**
     * What the device and the user do: location LAT LNG, grant / deny PERMISSION..., install
     * PACKAGE, back, click TEXT, wait MS, broadcast ACTION {json string extras}.
     */
    public void hostLine(String line) throws Exception {
        // Splits off only the first word as the command and keeps the rest whole, so click texts
        // may contain spaces.
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1].trim() : "";
        print("[host] " + line);
        switch (words[0]) {
            case "location":
                // Latitude and longitude may be split by spaces or a comma, e.g. location
                // 31.2,121.5; each provider is enabled and then gets the same position.
                String[] latLng = rest.split("[\\s,]+");
                for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                    Location location = new Location(provider);
                    location.setLatitude(Double.parseDouble(latLng[0]));
                    location.setLongitude(Double.parseDouble(latLng[1]));
                    location.setAccuracy(10);
                    location.setTime(System.currentTimeMillis());
                    shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                            .setProviderEnabled(provider, true);
                    shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                            .simulateLocation(location);
                }
                break;
            case "grant":
                // rest holds one or more permission names separated by spaces.
                shadowOf(app()).grantPermissions(rest.split("\\s+"));
                break;
            case "deny":
                shadowOf(app()).denyPermissions(rest.split("\\s+"));
                break;
            case "install":
                PackageInfo info = new PackageInfo();
                info.packageName = rest;
                shadowOf(app().getPackageManager()).installPackage(info);
                break;
            case "back":
                // If the top activity finishes, the settle at the end closes it.
                top().onBackPressed();
                break;
            case "click":
                click(rest);
                // return, not break: click has already settled.
                return;
            case "wait":
                waitFor(Long.parseLong(rest));
                break;
            case "broadcast":
                String[] parts = rest.split("\\s+", 2);
                Intent intent = new Intent(parts[0]);
                // An optional JSON object may follow the action, and each value is put as a string
                // extra, e.g. broadcast A {"k":"v"} puts extra k=v.
                if (parts.length > 1) {
                    JSONObject extras = new JSONObject(parts[1]);
                    for (java.util.Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        intent.putExtra(key, extras.getString(key));
                    }
                }
                app().sendBroadcast(intent);
                break;
            case "update-server": // BUILD_ID HOTFIX_BUILD_ID: a local update server with that latest build; stop
                // Any running server is stopped first; stop leaves none, otherwise the new
                // server's start value is stored under MCUpdateModule.UPDATE_URL_PROPERTY.
                if (updateServer != null) updateServer.stop();
                updateServer = rest.equals("stop") ? null : MCUpdateServer.latest(rest.split("\\s+"));
                if (updateServer != null) System.setProperty(MCUpdateModule.UPDATE_URL_PROPERTY, updateServer.start());
                break;
            default:
                // Unknown commands are printed and still followed by settle.
                print("[host] unknown line: " + line);
        }
        settle();
    }

    /**
     * WeChat, another app, answers a request: its SDK sends resp to <app package>.wxapi.WXEntryActivity,
     * the manifest's alias of McWxActivity.
     */
    public void weChatAnswers(BaseResp resp) {
        // The response goes into a bundle with the token key and a sendresp content naming this
        // app's wx_app_id, addressed to this app's package.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.content = "weixin://sendresp?appid=" + app().getString(R.string.wx_app_id);
        args.bundle = bundle;
        // The wrapper reports com.tencent.mm as its package name, so the message goes out with
        // that app as sender.
        MMessageActV2.send(new ContextWrapper(app()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // Settles so the entry activity the message started opens, and closes if it finishes.
        settle();
    }

    /** Lets ms pass: the main looper's clock moves on while background threads run. */
    public void waitFor(long ms) throws InterruptedException {
        // Steps of 100 ms of looper time, each after 20 ms of real sleep so background threads can
        // progress; ms rounds up to whole steps, e.g. 250 runs 3 steps.
        for (long passed = 0; passed < ms; passed += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
    }

    /** Calls a native module as JS does, e.g. {@code MCRNStorage.getItem("k")}. */
    public void call(String line) throws Exception {
        Matcher matcher = CALL.matcher(line);
        if (!matcher.matches()) {
            print("[host] not a call: " + line);
            return;
        }
        String moduleName = matcher.group(1);
        String methodName = matcher.group(2);
        // Wrapping the raw text in brackets lets ordinary JSON commas separate the arguments; text
        // that is not valid JSON throws a JSONException out of call.
        JSONArray args = new JSONArray("[" + matcher.group(3) + "]");
        print("[call] " + moduleName + "." + methodName + "(" + matcher.group(3) + ")");
        NativeModule module = module(moduleName);
        Method method;
        try {
            // A module with a repeated method name is printed as an error and nothing is called.
            method = module == null ? null : method(module, methodName);
        } catch (IllegalArgumentException e) {
            print("[error] " + e.getMessage());
            return;
        }
        if (method == null) {
            print("[error] no such native method " + moduleName + "." + methodName);
            return;
        }
        String name = moduleName + "." + methodName;
        Class<?>[] types = method.getParameterTypes();
        // Callback and Promise parameters are not counted, since the host supplies them; e.g. a
        // method taking String and Promise expects one JS argument.
        if (jsArguments(types) != args.length()) {
            print("[error] " + name + " got " + args.length() + " arguments, expected " + jsArguments(types));
            return;
        }
        Object[] values = new Object[types.length];
        int next = 0;
        // i walks every parameter while next walks only the JS arguments, so callbacks and
        // promises take no JSON value.
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Callback.class) {
                // The callback prints each time it is invoked, so a callback called twice prints
                // two lines.
                values[i] = (Callback) results -> print("[callback] " + name + json(bridged(results)));
            } else if (types[i] == Promise.class) {
                values[i] = promise(name);
            } else {
                values[i] = value(types[i], args.get(next++));
            }
        }
        try {
            // An exception thrown inside the module is printed, not rethrown; other reflection
            // failures propagate.
            method.invoke(module, values);
        } catch (java.lang.reflect.InvocationTargetException e) {
            print("[error] " + name + " threw " + e.getCause());
        }
        settle();
    }

    private NativeModule module(String name) {
        ReactNativeHost host = MCRNBridgeManager.getInstance().getActivated();
        // Looks up getName in the current React context of the activated host; null when nothing
        // matches, which call reports.
        for (NativeModule module : host.getReactInstanceManager().getCurrentReactContext().getNativeModules()) {
            if (module.getName().equals(name)) {
                return module;
            }
        }
        return null;
    }

    /** As React Native's bridge: a method by its name alone; a name used twice fails the whole module. */
    private static Method method(NativeModule module, String name) {
        Method found = null;
        List<String> names = new ArrayList<>();
        for (Method method : module.getClass().getMethods()) {
            if (!method.isAnnotationPresent(ReactMethod.class)) {
                continue;
            }
            // Names are checked across all @ReactMethod methods, so a duplicate anywhere throws
            // even when it is not the called name.
            if (names.contains(method.getName())) {
                throw new IllegalArgumentException("Java Module " + module.getName()
                        + " method name already registered: " + method.getName());
            }
            names.add(method.getName());
            // Keeps the method with that name; without duplicates at most one can match.
            found = method.getName().equals(name) ? method : found;
        }
        return found;
    }

    /** The arguments JS gives: all but the callbacks and promises, which the host fills in. */
    private static int jsArguments(Class<?>[] types) {
        int count = 0;
        for (Class<?> type : types) {
            if (type != Callback.class && type != Promise.class) {
                count++;
            }
        }
        return count;
    }

    private static Object value(Class<?> type, Object json) throws Exception {
        Object value = Arguments.fromJson(json);
        if (value == null) {
            // JSON null becomes false for boolean, 0 for other primitives and null for object
            // types.
            return type == boolean.class ? false : type.isPrimitive() ? 0 : null;
        }
        if (type == String.class) {
            // Any JSON value passes to a String parameter as its text.
            return String.valueOf(value);
        }
        if (type == int.class || type == Integer.class) {
            // Numbers are narrowed to the parameter type, e.g. 1.9 passed as int becomes 1.
            return ((Number) value).intValue();
        }
        if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        }
        if (type == float.class || type == Float.class) {
            return ((Number) value).floatValue();
        }
        if (type == boolean.class || type == Boolean.class) {
            // Booleans, maps and arrays go through as converted.
            return value;
        }
        if (type == ReadableMap.class || type == ReadableArray.class) {
            return value;
        }
        // Any other parameter type, for example long, is rejected here.
        throw new IllegalArgumentException("cannot pass " + json + " as " + type);
    }

    private Promise promise(final String name) {
        // Each reject overload prints its own line, all starting with [reject] and the call's
        // name.
        return new Promise() {
            @Override
            public void resolve(Object value) {
                print("[resolve] " + name + json(bridged(new Object[]{value})));
            }

            @Override
            public void reject(String code, String message) {
                print("[reject] " + name + " " + code + " " + message);
            }

            @Override
            public void reject(String code, Throwable throwable) {
                print("[reject] " + name + " " + code + " " + throwable);
            }

            @Override
            public void reject(Throwable throwable) {
                print("[reject] " + name + " " + throwable);
            }
        };
    }

    /** As React Native's Arguments.fromJavaArgs: what goes to JS must be a bridge value, else it throws. */
    private static Object[] bridged(Object[] values) {
        // A null array counts as no arguments, and null elements pass.
        for (Object value : values == null ? new Object[0] : values) {
            if (value != null && !(value instanceof Boolean || value instanceof Integer || value instanceof Double
                    || value instanceof Float || value instanceof String || value instanceof ReadableMap
                    || value instanceof ReadableArray)) {
                throw new RuntimeException("Cannot convert argument of type " + value.getClass());
            }
        }
        return values;
    }

    private static String json(Object[] values) {
        StringBuilder text = new StringBuilder("(");
        for (int i = 0; i < values.length; i++) {
            // Each value goes through Arguments.toJson; strings are quoted so they read as JSON,
            // and other values print as their text.
            Object value = Arguments.toJson(values[i]);
            text.append(i == 0 ? "" : ", ")
                    .append(value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value));
        }
        return text.append(")").toString();
    }

    private static String describe(Intent intent) {
        // Joins only the parts that are set, each followed by a space, and always ends with the
        // extras, {} when there are none.
        return (intent.getAction() == null ? "" : intent.getAction() + " ")
                + (intent.getData() == null ? "" : intent.getData() + " ")
                + (intent.getPackage() == null ? "" : "package " + intent.getPackage() + " ")
                + (intent.getComponent() == null ? "" : intent.getComponent().flattenToShortString() + " ")
                + extras(intent);
    }

    private static String extras(Intent intent) {
        return intent.getExtras() == null ? "{}" : String.valueOf(Arguments.toJson(intent.getExtras()));
    }
}
