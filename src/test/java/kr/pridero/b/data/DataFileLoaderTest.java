/*
 * Checks the quiz data file along two paths: the async loader, whose done notification is caught
 * by an observer on the service notifier while the main looper is idled, and the resource manager
 * lookup by the same path, whose DataFile is checked for per-group record counts and typed cell
 * values. Two smaller cases follow: a missing asset, which must be refused with no data left
 * behind, and a length-prefixed string and int read from a stream that splits its bytes across two
 * reads.
 */
package kr.pridero.b.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.pridero.b.event.EventType;
import kr.pridero.b.event.BusMessage;
import kr.pridero.core.Engine;

/**
 * The quiz data file, read as LoadScene starts it (the async loader) and QuizManager takes it
 * (from the resource manager by path).
 */
@RunWith(RobolectricTestRunner.class)
public class DataFileLoaderTest {

    /**
     * Both the async load and the later resource manager lookup use this one asset path.
     */
    private static final String path = "Data/WannaOne.ED";

    @Test
    public void quizDataFileLoadsAsyncAndParsesGroupsRecordsAndTypedCells() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> codes = new ArrayList<Integer>();
        // Records the code of each notified message in arrival order, so the done event can be
        // counted below.
        Observer recorder = (o, data) -> codes.add(((BusMessage) data).code);
        Engine.getServiceNotifier().addObserver(recorder);

        assertTrue(Engine.getAsyncLoader().load(context, path));
        int done = EventType.EVE_ASYNC_ED_LOAD_DONE.getValue();
        // Sleeps 2 ms of real time so the background read can progress, then idles the looper 10
        // ms so its posted notification is delivered; the bound is 500 rounds, counted in looper
        // time.
        for (int t = 0; t < 5000 && !codes.contains(done); t += 10) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Detached before the asserts, so no later notification adds to codes.
        Engine.getServiceNotifier().deleteObserver(recorder);
        // Exactly one done event; a second would mean the file was announced twice.
        assertEquals(1, codes.stream().filter(c -> c == done).count());

        DataFileLoader loader = (DataFileLoader) Engine.getResources().load(path);
        DataFile file = loader.getDataFile();
        assertEquals(6, file.getGroup("ox$").getRecordCount());
        assertEquals(5, file.getGroup("multiple$").getRecordCount());
        assertEquals(4, file.getGroup("subjective$").getRecordCount());
        assertEquals(4, file.getGroup("remind$").getRecordCount());
        assertEquals(10, file.getGroup("stage$").getRecordCount());
        assertEquals(6, file.getGroup("chapter$").getRecordCount());
        // An unknown group name yields null rather than an exception.
        assertNull(file.getGroup("missing$"));

        DataRecord multiple = find(file.getGroup("multiple$"), "1");
        assertEquals("Which is the largest planet in the solar system?", multiple.getVariant("Subject").getString());
        assertEquals("Jupiter", multiple.getVariant("Example1").getString());
        assertEquals(10, multiple.getVariant("Point").getInt());
        // Columns are named and typed with the first record only; later records reuse them.
        DataRecord second = find(file.getGroup("multiple$"), "2");
        // Record 2's Example2 is read with getString and compares as "6".
        assertEquals("6", second.getVariant("Example2").getString());
        DataRecord stage = find(file.getGroup("stage$"), "2");
        assertEquals(1, stage.getVariant("Open").getInt());
        assertEquals("multiple", stage.getVariant("Type").getString());

    }

    @Test
    public void missingFileIsRefusedAndLeavesNoData() {
        DataFileLoader loader = new DataFileLoader();
        // The missing asset makes load return false and leaves getDataFile null.
        assertFalse(loader.load(RuntimeEnvironment.getApplication(), "Data/Missing.ED"));
        assertNull(loader.getDataFile());
    }

    @Test
    public void valueSplitAcrossShortReadsIsReadWhole() throws Exception {
        // A compressed asset's stream can hand back fewer bytes than one read asks for.
        InputStream stream = new SequenceInputStream(new ByteArrayInputStream(new byte[] {7, 0, 0, 0, 'J', 'u', 'p'}),
                new ByteArrayInputStream(new byte[] {'i', 't', 'e', 'r', 10, 0, 0, 0}));
        DataFileLoader loader = new DataFileLoader();
        // The four bytes before the text carry its length, 7, and the first stream ends after
        // "Jup", so the reader has to keep reading into the second stream for the remaining four
        // bytes; the int that follows, 10, arrives low byte first.
        assertEquals("Jupiter", loader.readUtf8String(stream));
        assertEquals(10, loader.readInt(stream));
    }

    /**
     * Scans the group linearly by record name and fails with that name, so a missing record fails
     * here rather than as a NullPointerException later.
     */
    private static DataRecord find(DataRecordGroup group, String name) {
        for (int i = 0; i < group.getRecordCount(); ++i) {
            if (name.equals(group.getRecord(i).getName())) {
                return group.getRecord(i);
            }
        }
        throw new AssertionError("no record " + name);
    }
}
