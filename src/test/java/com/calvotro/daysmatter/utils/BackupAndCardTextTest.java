/*
 * Checks that an encrypted backup, written to a file and read back line by line, decrypts to the
 * same text. It also checks that an event a hundred days ahead gets the expected day count and the
 * expected title and due-date strings. The en-rUS qualifier fixes the locale, so the English texts
 * match.
 */
package com.calvotro.daysmatter.utils;

import android.content.Context;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.presenter.DatePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class BackupAndCardTextTest {

    @Test
    public void backupTextSurvivesTheFileReadLineByLine() throws Exception {
        StringBuilder json = new StringBuilder("{\"events\":[");
        // Two hundred non-ASCII entries, each followed by a newline, make a long text; readLine
        // drops every line break, so the check passes only if the code has no breaks or decryption
        // ignores them.
        for (int i = 0; i < 200; i++) {
            json.append("{\"name\":\"生日 ").append(i).append("\"},\n");
        }
        String plain = json.append("]}").toString();
        String code = EncryptHelper.encrypt(CommonFields.BACKUP_ENCRYPT_KEY, plain);
        // A rough check that the output is not the plaintext passed through.
        assertFalse(code.contains(plain.substring(0, 10)));

        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "x" + CommonFields.BACKUP_FILE_SUFFIX);
        // OutputStreamWriter without a charset and FileReader both use the platform default, so
        // writing and reading agree.
        OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file));
        writer.append(code);
        writer.close();
        // read back as DatePresenter.loadBackupFile does
        StringBuilder text = new StringBuilder();
        BufferedReader reader = new BufferedReader(new FileReader(file));
        String line;
        while ((line = reader.readLine()) != null) {
            text.append(line);
        }
        reader.close();
        assertEquals(plain, EncryptHelper.decrypt(CommonFields.BACKUP_ENCRYPT_KEY, text.toString()));
    }

    @Test
    public void eventHundredDaysAheadCountsDownWithItsTitle() {
        Context context = RuntimeEnvironment.getApplication();
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 100);
        DateCardItem card = DatePresenter.dateContentToDateCard(new RealmDateContentModel(null, null, 2,
                due.getTimeInMillis(), 0, false, false, false, "Trip", 0, 0));
        // Adding 100 to today's day of the month, at the current time, must give exactly 100.
        assertEquals(100, card.getDays());
        assertFalse(card.getIsOutOfDate());
        DatePresenter presenter = new DatePresenter(context);
        assertEquals("Days until Trip", presenter.getTitleStringByCard(card));
        // The expected date comes from the same DateHelper call, so this checks the wording around
        // the date and not the date's format.
        assertEquals("Target date: " + DateHelper.getFormattedDate(context, due, 8, false),
                presenter.getDueDateStringByCard(card));
        // The boolean flags choose the today wording and the past wording of the title.
        assertEquals("Trip is today", FormatHelper.getDateCardTitle("Trip", true, false, false, context));
        assertEquals("Days since Trip", FormatHelper.getDateCardTitle("Trip", false, true, false, context));
    }
}
