/*
 * Feeds Utils' three readers console text shaped as RouterOS prints it, with CRLF line ends, and
 * checks the maps they return. stringToMap reads "key: value" output into one map;
 * stringToArrayList reads "print detail" output that opens with a Flags legend, giving one entry
 * per numbered record whose first map holds the requested keys plus the record's flag letter under
 * "status"; stringToArrayListWithoutHeader reads the same layout with no legend. An empty input
 * gives an empty result for each reader.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.App;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.AppTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Utils' readers of RouterOS console output, on samples as RouterOS v6 prints them. */
@RunWith(AppTestRunner.class)
public class RouterOsParserTest {

    @After
    public void closeStore() {
        App.getBoxStore().close();
    }

    /**
     * Joins with CRLF and ends with one, so the last line is closed like the others: lines("a",
     * "b") gives "a\r\nb\r\n".
     */
    private static String lines(String... lines) {
        return String.join("\r\n", lines) + "\r\n";
    }

    @Test
    public void plainPrintSplitsEachLineAtTheFirstColon() {
        // Keys are right-aligned with leading spaces, and some values hold colons of their own.
        Map<String, String> resource = Utils.stringToMap(lines(
                "                   uptime: 2d3h4m5s",
                "                  version: 6.49.10 (long-term)",
                "               build-time: Aug/29/2023 12:30:43",
                "           free-hdd-space: 4.2MiB",
                "               board-name: hAP lite",
                "                 platform: MikroTik"));
        assertEquals("6.49.10 (long-term)", resource.get("version"));
        // The value has two more colons and still comes back whole, so only the first colon on a
        // line separates key from value.
        assertEquals("Aug/29/2023 12:30:43", resource.get("build-time"));
        assertEquals("hAP lite", resource.get("board-name"));
        assertEquals("MikroTik", resource.get("platform"));
        // A single line works too, with the leading padding stripped from the key.
        assertEquals("MikroTik", Utils.stringToMap(lines("  name: MikroTik")).get("name"));
        assertTrue(Utils.stringToMap("").isEmpty());
    }

    @Test
    public void printDetailReadsWrappedRecordsQuotedValuesAndFlagLettersAsStatus() {
        // The keys to pick from each record; record 0's idle-timeout and similar fields are not
        // asked for.
        List<String> keys = Arrays.asList("name", "profile", "proxy-status", "ip-of-dns-name", "addresses-per-mac");
        // Record 0 wraps over three lines; record 1 carries the X flag and a quoted value with
        // backslash-escaped quotes; a blank line ends each record.
        List<List<Map<String, String>>> servers = Utils.stringToArrayList(lines(
                "Flags: X - disabled, I - invalid, S - HTTPS ",
                " 0    name=\"hotspot1\" interface=bridge address-pool=hs-pool-1 profile=hsprof1 ",
                "      idle-timeout=5m keepalive-timeout=none login-timeout=none ",
                "      addresses-per-mac=2 proxy-status=\"running\" ip-of-dns-name=10.5.50.1 ",
                "",
                " 1 X  name=\"guest \\\"lobby\\\"\" interface=ether3 address-pool=none profile=default idle-timeout=5m ",
                "      keepalive-timeout=none login-timeout=none addresses-per-mac=2 ",
                ""), keys);
        assertEquals(2, servers.size());
        // Each record is a list of maps; these tests read only its first map.
        Map<String, String> first = servers.get(0).get(0), second = servers.get(1).get(0);
        assertEquals("hotspot1", first.get("name"));
        assertEquals("hsprof1", first.get("profile"));
        assertEquals("running", first.get("proxy-status"));
        assertEquals("10.5.50.1", first.get("ip-of-dns-name"));
        // A record without a flag letter has no status key at all, so the result is null, not an
        // empty string.
        assertNull(first.get("status"));
        // The outer quotes are dropped and each \" inside becomes a plain quote.
        assertEquals("guest \"lobby\"", second.get("name"));
        assertEquals("2", second.get("addresses-per-mac"));
        // Asked for but missing from record 1, so absent from its map.
        assertNull(second.get("proxy-status"));
        // The letter between the record number and the first key becomes status.
        assertEquals("X", second.get("status"));

        List<List<Map<String, String>>> profiles = Utils.stringToArrayList(lines(
                "Flags: * - default ",
                " 0 * name=\"default\" hotspot-address=0.0.0.0 dns-name=\"\" html-directory=hotspot ",
                "     html-directory-override=\"\" rate-limit=\"\" http-proxy=0.0.0.0:0 smtp-server=0.0.0.0 ",
                "",
                " 1   name=\"hsprof1\" hotspot-address=10.5.50.1 dns-name=\"login.net\" ",
                "     html-directory=flash/hotspot html-directory-override=\"\" rate-limit=\"\" ",
                ""), Arrays.asList("name", "dns-name", "html-directory", "html-directory-override"));
        assertEquals("*", profiles.get(0).get(0).get("status"));
        assertEquals("default", profiles.get(0).get(0).get("name"));
        // dns-name="" gives an empty string, not null, so a present-but-empty value stays distinct
        // from a missing one.
        assertEquals("", profiles.get(0).get(0).get("dns-name"));
        assertEquals("hotspot", profiles.get(0).get(0).get("html-directory"));
        assertEquals("", profiles.get(0).get(0).get("html-directory-override"));
        assertNull(profiles.get(1).get(0).get("status"));
        assertEquals("login.net", profiles.get(1).get(0).get("dns-name"));
        // An unquoted value with a slash is kept as it is.
        assertEquals("flash/hotspot", profiles.get(1).get(0).get("html-directory"));
        // A legend with no records gives an empty list.
        assertTrue(Utils.stringToArrayList(lines("Flags: * - default "), Arrays.asList("name")).isEmpty());
    }

    @Test
    public void printWithoutLegendKeepsUnquotedValuesWithSpaces() {
        // No Flags line; creation-time is unquoted and holds a space between date and time.
        List<List<Map<String, String>>> disks = Utils.stringToArrayListWithoutHeader(lines(
                " 0 name=\"disk1\" type=\"disk\" creation-time=jan/02/1970 00:00:06 ",
                " 1 name=\"usb1\" type=\"disk\" creation-time=jan/05/1970 10:20:30 "),
                Arrays.asList("name", "type", "creation-time"));
        assertEquals(2, disks.size());
        assertEquals("disk1", disks.get(0).get(0).get("name"));
        assertEquals("disk", disks.get(0).get(0).get("type"));
        // The time after the space is kept, so an unquoted value does not stop at the first space.
        assertEquals("jan/02/1970 00:00:06", disks.get(0).get(0).get("creation-time"));
        assertEquals("usb1", disks.get(1).get(0).get("name"));
        assertEquals("jan/05/1970 10:20:30", disks.get(1).get(0).get("creation-time"));
        // A lone CRLF gives an empty list.
        assertTrue(Utils.stringToArrayListWithoutHeader("\r\n", Arrays.asList("name")).isEmpty());
    }
}
