/*
 * Writes a one-entry zip holding android/package.json, unpacks it into a nested directory under
 * the app's files directory, then runs the package manager's init and checks what it reports for
 * the key "miot.switch.spec". The id it reports must match the last directory name, and the
 * version and name must come from the JSON. Init must run after the unzip so that the scan finds
 * the new directory.
 */
package com.lanvirel.packagemanager.plugin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;
import com.xiaomi.smarthome.core.server.internal.plugin.util.ZipFileUtils;
import com.xiaomi.smarthome.library.VelvaVioEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PluginPackageManagerTest {

    @Test
    public void unzippedPackageIsFoundByTheInstallScan() throws Exception {
        // Set before the unzip and the init so that code reached from them has the Robolectric
        // application as its context.
        VelvaVioEnvironment.setEnvironment(new VelvaVioEnvironment.Builder().setContext(RuntimeEnvironment.getApplication()));
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        File zip = new File(files, "p.zip");
        // Closing the stream at the end of the try block writes the zip's central directory; an
        // archive left unclosed could not be read back by syncUnzip.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("android/package.json"));
            out.write("{\"name\":\"spec\",\"version_code\":3}".getBytes(StandardCharsets.UTF_8));
        }
        // The last path part, 1391992, is the package id asserted below.
        File installDir = new File(files, "plugin/install/rn/1006883/1391992");
        assertTrue(ZipFileUtils.syncUnzip(zip.getPath(), installDir.getPath()));

        PluginPackageManager.getInstance().init();

        PluginPackageInfo info = PluginPackageManager.getInstance().getInstallPackageInfo("miot.switch.spec");
        assertEquals(1391992L, info.getPackageId());
        assertEquals(3, info.getVersion());
        assertEquals("spec", info.getPackageName());
    }
}
