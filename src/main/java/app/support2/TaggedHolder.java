/*
 * Holds four untyped slots plus an int type tag, and the constructor chosen decides what each slot
 * holds. The two-int constructor fills the slots with pools, maps and lists according to the type
 * code, while the other constructors store the caller's objects directly. As a report callback,
 * onError reads primary as a String, secondary as an Object array and tertiary as a
 * CountDownLatch. getLayout casts primary to ConstraintLayout.
 */
package app.support2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralnevio.facesdk.exception.MatchFacesException;


import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;

import androidx.constraintlayout.solver.SolverVariable;


import org.json.JSONArray;
import org.json.JSONObject;

public final class TaggedHolder implements app.report.ResultCallback
{
    public static TaggedHolder instance;

    public Object primary;
    public Object secondary;
    public Object tertiary;
    public Object quaternary;
    /**
     * The two-int constructor switches on this tag to choose slot contents, and getLayout switches
     * on it too.
     */
    public int type;


    // Initializes the fields according to the given type.
    public TaggedHolder(int type, int flag)
    {
        this.type = type;

        // Type 3 gives a pool of 10, two maps, a list and a set; types 12 to 15 leave every slot
        // null; any unlisted code, such as 0, gets three pools of 256 and a 32-element
        // SolverVariable array.
        switch (type)
        {
            case 3:
                primary = new Pools.SimplePool(10);
                secondary = new SimpleArrayMap();
                tertiary = new ArrayList<>();
                quaternary = new HashSet<>();
                return;

            case 6:
                primary = new ArrayMap();
                secondary = new SparseArray<>();
                tertiary = new LongSparseArray();
                quaternary = new ArrayMap();
                return;


            case 12:
            case 13:
            case 14:
            case 15:
                return;


            // Primary stays null here, and the two lists match the slots used by the list-taking
            // constructors.
            case 27:
                secondary = new ArrayList<>();
                tertiary = new ArrayList<>();
                quaternary = null;
                return;

            default:
                primary = new Pools.SimplePool(256);
                secondary = new Pools.SimplePool(256);
                tertiary = new Pools.SimplePool(256);
                quaternary = new SolverVariable[32];
        }
    }

    /**
     * The first argument lands in quaternary, unlike the six-argument constructor, which keeps
     * positional order.
     */
    public TaggedHolder(Object fourth, Object first, Object second, Object third, int type)
    {
        this.type = type;

        quaternary = fourth;
        primary = first;
        secondary = second;
        tertiary = third;
    }

    public TaggedHolder(Object first, Object second, Object third, Object fourth, int type, int flag)
    {
        this.type = type;

        primary = first;
        secondary = second;
        tertiary = third;
        quaternary = fourth;
    }

    public TaggedHolder(String action)
    {
        // Secondary and tertiary stay null, so onError would fail its casts on an object built
        // this way.
        type = 26;

        primary = action;
        quaternary = new app.document.RateAndPermissionHelper();
    }

    public TaggedHolder(Object key)
    {
        // Runs the type 27 setup, giving two empty lists; key is not stored.
        this(27, 0);
        this.type = 27;
    }

    public TaggedHolder(ArrayList firstList, ArrayList secondList, String text, MatchFacesException exception)
    {
        type = 27;

        secondary = firstList;
        tertiary = secondList;
        primary = exception;
        quaternary = text;
    }

    public TaggedHolder(ArrayList firstList, ArrayList secondList, String text, MatchFacesException exception, int flag)
    {
        this(firstList, secondList, text, exception);
    }

    /**
     * The second argument becomes the type tag.
     */
    public TaggedHolder(Serializable value, int flag)
    {
        this.type = flag;

        primary = value;
    }



    @Override
    public final void onPercent(int i)
    {

    }

    /**
     * The result lives in secondary's first element, so it must be an array of at least one slot,
     * and tertiary must be a CountDownLatch, or the casts throw ClassCastException.
     */
    @Override
    public final void onError(String reportError, String lastReport, boolean success)
    {
        // Success stores 0 and failure stores 1 before counting down, so a thread blocked on the
        // latch can read the outcome once it wakes.
        if (success)
        {
            Log.d("ReportWorker", "Successfully reported: " + (String) primary);
            ((Object[]) secondary)[0] = 0;
            ((CountDownLatch) tertiary).countDown();
        }
        else
        {
            Log.d("ReportWorker", "Failed reported: " + (String) primary);
            ((Object[]) secondary)[0] = 1;

            try {
                ((CountDownLatch) tertiary).countDown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final ConstraintLayout getLayout()
    {
        // Every branch casts primary the same way, so the type never changes the result.
        switch (type)
        {
            case 22:
                return (ConstraintLayout) primary;

            case 23:
                return (ConstraintLayout)primary;

            default:
                return (ConstraintLayout)primary;
        }
    }

}
