package com.drarerel.responder;

import android.widget.EditText;

import com.drarerel.responder.start.StandInRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;

@RunWith(StandInRunner.class)
public class BuildSmokeTest {

    @Test
    public void entryPageShowsItsLoginForm() {
        EntryPage page = Robolectric.buildActivity(EntryPage.class).setup().get();
        assertNotNull((EditText) page.findViewById(R.id.entry_username));
    }
}
