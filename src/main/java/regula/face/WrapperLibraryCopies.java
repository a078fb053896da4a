package regula.face;

import a2.ActivityUtils;

import c5.SpecialFactory;

import com.google.gson.JsonIOException;
import f7.GroupTitleHolder;

import i7.AccessorHolder;

import app.typetoken.a_2;

import l1.BasicFactory;

import o7.ValueFactory;

import org.json.JSONException;
import org.json.JSONObject;

import q5.FirebaseAppHolder;

import app.support2.TaggedHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;

/**
 * Library internals that R8 merged into Wrapper: Gson's ConstructorConstructor (with its EnumSet and
 * no-arg constructor cases of construct()) and Firebase Installations' PersistedInstallation.
 * Nothing in the app calls them. Moved here unchanged and left out of the build.
 */
public final class WrapperLibraryCopies implements GroupTitleHolder, ValueFactory {

    public int kind;
    public Object extra;
    public Object value;

    public WrapperLibraryCopies(Map map) {
        this.kind = 4;
        // Kind 4 wraps this map, and toString prints it.
        this.extra = AccessorHolder.instance;
        this.value = map;
    }

    public final GroupTitleHolder createConstructor(a_2 typeToken) {
        Type type = typeToken.b;
        ActivityUtils.checkValue(((Map) this.value).get(type));
        Class rawType = typeToken.a;
        ActivityUtils.checkValue(((Map) this.value).get(rawType));

        Wrapper defaultConstructor = null;
        try {
            // A no-arg constructor always wins over the interface defaults below. Its absence is
            // not an error and only moves on to the fallbacks.
            Constructor declaredConstructor = rawType.getDeclaredConstructor();
            if (!declaredConstructor.isAccessible()) {
                ((AccessorHolder) this.extra).makeAccessible(declaredConstructor);
            }
            defaultConstructor = new Wrapper(2, (Object) this, (Object) declaredConstructor);
        } catch (NoSuchMethodException ignored) {
        }
        if (defaultConstructor != null) {
            return defaultConstructor;
        }
        GroupTitleHolder groupTitleHolder = null;

        // Subtypes are tested before their supertypes: SortedSet and EnumSet before Set,
        // ConcurrentNavigableMap before ConcurrentMap. Reordering these checks would pick a less
        // specific factory.
        if (Collection.class.isAssignableFrom(rawType)) {
            if (SortedSet.class.isAssignableFrom(rawType)) {
                groupTitleHolder = new SpecialFactory(2);
            } else if (EnumSet.class.isAssignableFrom(rawType)) {
                groupTitleHolder = new Wrapper(3, (Object) this, (Object) type);
            } else if (Set.class.isAssignableFrom(rawType)) {
                groupTitleHolder = new BasicFactory(2);
            } else if (Queue.class.isAssignableFrom(rawType)) {
                groupTitleHolder = new SpecialFactory(3);
            } else {
                groupTitleHolder = new BasicFactory(3);
            }
        } else if (Map.class.isAssignableFrom(rawType)) {
            if (ConcurrentNavigableMap.class.isAssignableFrom(rawType)) {
                groupTitleHolder = new SpecialFactory(4);
            } else if (ConcurrentMap.class.isAssignableFrom(rawType)) {
                groupTitleHolder = new SpecialFactory(0);
            } else if (SortedMap.class.isAssignableFrom(rawType)) {
                groupTitleHolder = new BasicFactory(0);
            } else if (!(type instanceof ParameterizedType) || String.class.isAssignableFrom(k9.a_2.M(k9.a_2.s(((ParameterizedType) type).getActualTypeArguments()[0])))) {
                groupTitleHolder = new BasicFactory(1);
            } else {
                groupTitleHolder = new SpecialFactory(1);
            }
        }

        // Types matching none of the known collection or map shapes fall back to TaggedHolder.
        return groupTitleHolder != null ? groupTitleHolder : new TaggedHolder(this, rawType, type);
    }

    public final File getInstallationFile() {
        if (((File) this.value) == null) {
            // The second null check inside the lock makes sure only one thread builds the File
            // when several race past the first check.
            synchronized (this) {
                if (((File) this.value) == null) {
                    FirebaseAppHolder app = (FirebaseAppHolder) this.extra;
                    app.checkNotDeleted();
                    File filesDir = app.context.getFilesDir();
                    String fileName = "PersistedInstallation." + ((FirebaseAppHolder) this.extra).getPersistenceKey() + ".json";
                    this.value = new File(filesDir, fileName);
                }
            }
        }
        return (File) this.value;
    }

    @Override
    public final Object construct() {
        switch (this.kind) {
            case 2:
                try {
                    return ((Constructor) this.value).newInstance(null);
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to invoke " + ((Constructor) this.value) + " with no args", e);
                } catch (InvocationTargetException e) {
                    // The cause thrown inside the constructor is passed on rather than the
                    // reflective wrapper, so callers see the real failure.
                    throw new RuntimeException("Failed to invoke " + ((Constructor) this.value) + " with no args", e.getTargetException());
                } catch (IllegalAccessException e) {
                    // This is treated as unreachable because createConstructor already tried to
                    // make the constructor accessible.
                    throw new AssertionError(e);
                }
            default:
                Type type = (Type) this.value;
                // Only a parameterized type whose argument is a concrete Class, such as
                // EnumSet<Color>, can build an empty set. Raw types, wildcards and type variables
                // are rejected.
                if (!(type instanceof ParameterizedType)) {
                    throw new JsonIOException("Invalid EnumSet type: " + ((Type) this.value).toString());
                }
                Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (!(elementType instanceof Class)) {
                    throw new JsonIOException("Invalid EnumSet type: " + ((Type) this.value).toString());
                }
                return EnumSet.noneOf((Class) elementType);
        }
    }

    public final void saveInstallation(AccessControl accessControl) {
        try {
            JSONObject json = new JSONObject();
            json.put("Fid", accessControl.fid);
            // Status is stored as an ordinal and read back by indexing
            // BleServiceConnection.values(), so reordering those constants changes what stored
            // files mean. An out-of-range value throws on load.
            json.put("Status", accessControl.status.ordinal());
            json.put("AuthToken", accessControl.authToken);
            json.put("RefreshToken", accessControl.refreshToken);
            json.put("TokenCreationEpochInSecs", accessControl.tokenCreationEpochInSecs);
            json.put("ExpiresInSecs", accessControl.expiresInSecs);
            json.put("FisError", accessControl.fisError);

            FirebaseAppHolder app = (FirebaseAppHolder) this.extra;
            app.checkNotDeleted();
            // The JSON is written to a temp file in the same directory and then renamed, so a
            // reader never sees a half-written installation file.
            File tempFile = File.createTempFile("PersistedInstallation", "tmp", app.context.getFilesDir());
            try (FileOutputStream stream = new FileOutputStream(tempFile)) {
                stream.write(json.toString().getBytes("UTF-8"));
            }
            if (!tempFile.renameTo(getInstallationFile())) {
                throw new IOException("unable to rename the tmpfile to PersistedInstallation");
            }
        } catch (JSONException | IOException ignored) {
        }
    }

    public final AccessControl loadInstallation() {
        JSONObject json;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[16384];
        try (FileInputStream fileInputStream = new FileInputStream(getInstallationFile())) {
            while (true) {
                int read = fileInputStream.read(chunk, 0, 16384);
                if (read < 0) {
                    json = new JSONObject(buffer.toString());
                    break;
                }
                buffer.write(chunk, 0, read);
            }
        } catch (IOException | JSONException e) {
            // A missing file or malformed JSON yields an empty object, so every field below takes
            // its default: null strings, status 0 and zero times.
            json = new JSONObject();
        }
        String fid = json.optString("Fid", null);
        int status = json.optInt("Status", 0);
        String authToken = json.optString("AuthToken", null);
        String refreshToken = json.optString("RefreshToken", null);
        long tokenCreationEpochInSecs = json.optLong("TokenCreationEpochInSecs", 0L);
        long expiresInSecs = json.optLong("ExpiresInSecs", 0L);
        String fisError = json.optString("FisError", null);

        int marker = AccessControl.marker;
        g3_2 builder = new g3_2(6);
        // The builder gets defaults first and every one is then overwritten from the parsed
        // values.
        builder.f = 0L;
        builder.d(BleServiceConnection.ATTEMPT_MIGRATION);
        builder.e = 0L;
        builder.a = fid;
        builder.d(BleServiceConnection.values()[status]);
        builder.c = authToken;
        builder.d = refreshToken;
        builder.f = tokenCreationEpochInSecs;
        builder.e = expiresInSecs;
        builder.g = fisError;
        return builder.b();
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 4:
                return ((Map) this.value).toString();
            default:
                return super.toString();
        }
    }
}
