package com.quadevio.opennote.util;

import com.quadevio.opennote.helper.ZipHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The backup archive: the data folder zipped, then unpacked beside the archive as the cloud copy. */
public class ZipHelperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void folderZippedThenUnzippedUnderTheGivenNameIsTheSame() throws Exception {
        File data = tmp.newFolder("opennote");
        byte[] db = new byte[70_000];
        for (int i = 0; i < db.length; i++) db[i] = (byte) (i * 31);
        Files.write(new File(data, "opennote.db").toPath(), db);
        File image = new File(data, "attachment/image/a.jpg");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), "jpeg".getBytes());

        File zip = new File(tmp.newFolder("cache"), "opennote.zip");
        ZipHelper.Companion.zipFolder(data, zip);

        // the cloud folder of an earlier sync is emptied first
        File old = new File(zip.getParentFile(), "opennote_cloud/attachment/image/old.jpg");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), "old".getBytes());

        String cloud = ZipHelper.Companion.unzipWithName(zip, "opennote_cloud");
        assertEquals(new File(zip.getParentFile(), "opennote_cloud").getPath(), cloud);
        assertArrayEquals(db, Files.readAllBytes(new File(cloud, "opennote.db").toPath()));
        assertArrayEquals("jpeg".getBytes(), Files.readAllBytes(new File(cloud, "attachment/image/a.jpg").toPath()));
        assertFalse(old.exists());
        assertEquals(2, new File(cloud).list().length);
    }
}
