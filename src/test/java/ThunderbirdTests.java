/*
 * Checks Thunderbird account, folder, copy, filter, IMAP and spam-whitelist helpers by giving each
 * Defective and Fixed method pair equivalent inputs and asserting one expected result. Where a
 * pair needs different input shapes, the test builds the lookup structure itself from the same
 * data: a key set, a rule map, or address and domain sets. Repeats are dropped in first-seen order
 * throughout.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;

class ThunderbirdTests {

    // thunderbird-0001
    @Test
    void loadAccountsDropsRepeatedKeysInOrder() {
        // acct2 and acct1 repeat, so the result keeps their first positions: acct2, acct1, acct3.
        String[] keys = {"acct2", "acct1", "acct2", "acct3", "acct1"};
        List<String> expected = List.of("acct2", "acct1", "acct3");
        assertEquals(expected, ThunderbirdAccountManagerTest.loadAccountsDefective(keys));
        assertEquals(expected, ThunderbirdAccountManagerTest.loadAccountsFixed(keys));
    }

    @Test
    void identityStillUsedTellsAUsedKeyFromAnUnusedOne() {
        List<List<String>> servers = List.of(List.of("id1", "id2"), List.of("id3"));
        Set<String> allKeys = Set.of("id1", "id2", "id3");
        // The first method searches each server's key list, and the second searches a flat set
        // holding the same three keys.
        assertTrue(ThunderbirdAccountManagerTest.identityStillUsedDefective("id3", servers));
        assertTrue(ThunderbirdAccountManagerTest.identityStillUsedFixed("id3", allKeys));
        assertFalse(ThunderbirdAccountManagerTest.identityStillUsedDefective("id9", servers));
        assertFalse(ThunderbirdAccountManagerTest.identityStillUsedFixed("id9", allKeys));
    }

    // thunderbird-0003
    @Test
    void autoUpdateFoldersCountsFoldersWithARule() {
        List<String> folders = List.of("f1", "f2", "f3", "f4");
        List<String> ruleFolders = List.of("f4", "f2", "f6");
        Map<String, Integer> ruleMap = new HashMap<>();
        // ruleMap maps each rule folder to its index in ruleFolders: f4 to 0, f2 to 1 and f6 to 2.
        for (int i = 0; i < ruleFolders.size(); i++) ruleMap.put(ruleFolders.get(i), i);
        // f2 and f4 have rules, and f6 is not a folder here, so the count is 2.
        assertEquals(2, ThunderbirdAutoSyncManagerTest.autoUpdateFoldersDefective(folders, ruleFolders));
        assertEquals(2, ThunderbirdAutoSyncManagerTest.autoUpdateFoldersFixed(folders, ruleMap));
    }

    @Test
    void chainFoldersKeepTheFoldersThatShareTheFirstFoldersRoot() {
        List<String> realFolders = List.of("imap/Inbox", "pop/Inbox", "imap/Sent", "local/Drafts", "imap/Trash");
        List<String> expected = List.of("imap/Inbox", "imap/Sent", "imap/Trash");
        // The first folder's root is imap, so pop/Inbox and local/Drafts are dropped, and the kept
        // folders stay in input order.
        assertEquals(expected, ThunderbirdAutoSyncManagerTest.chainFoldersDefective(realFolders, realFolders));
        assertEquals(expected, ThunderbirdAutoSyncManagerTest.chainFoldersFixed(realFolders, realFolders));
    }

    @Test
    void chainFoldersKeepAFolderWhoseRootBeginsWithTheFirstRoot() {
        List<String> realFolders = List.of("imap/Inbox", "imap2/Archive", "pop/Inbox");
        List<String> expected = List.of("imap/Inbox", "imap2/Archive");
        // imap2 begins with imap, so a prefix match on the root keeps imap2/Archive.
        assertEquals(expected, ThunderbirdAutoSyncManagerTest.chainFoldersDefective(realFolders, realFolders));
        assertEquals(expected, ThunderbirdAutoSyncManagerTest.chainFoldersFixed(realFolders, realFolders));
    }

    // thunderbird-0002
    @Test
    void doNextCopySchedulesOneRequestPerDestinationFolder() {
        List<ThunderbirdCopyServiceTest.CopyRequest> requests = List.of(
            new ThunderbirdCopyServiceTest.CopyRequest("Inbox", "msg1"),
            new ThunderbirdCopyServiceTest.CopyRequest("Trash", "msg2"),
            new ThunderbirdCopyServiceTest.CopyRequest("Inbox", "msg3"),
            new ThunderbirdCopyServiceTest.CopyRequest("Sent", "msg4"));
        for (List<ThunderbirdCopyServiceTest.CopyRequest> scheduled : List.of(
                ThunderbirdCopyServiceTest.doNextCopyDefective(requests),
                ThunderbirdCopyServiceTest.doNextCopyFixed(requests))) {
            // msg3 goes to Inbox, which msg1 already scheduled, so only requests 0, 1 and 3 are
            // kept.
            assertEquals(List.of(requests.get(0), requests.get(1), requests.get(3)), scheduled);
        }
    }

    // thunderbird-0005
    @Test
    void computeArbitraryHeadersDropsAHeaderRepeatedInAnotherCase() {
        List<String> headers = List.of("X-Spam-Status", "List-Id", "x-spam-status", "X-Mailer");
        // x-spam-status repeats X-Spam-Status in another case, so it is dropped, and the first
        // spelling is kept in the space-separated result.
        String expected = "X-Spam-Status List-Id X-Mailer";
        assertEquals(expected, ThunderbirdFilterListTest.computeArbitraryHeadersDefective(headers));
        assertEquals(expected, ThunderbirdFilterListTest.computeArbitraryHeadersFixed(headers));
    }

    // thunderbird-0004: uids 3, 6, 9, ..., 30; every fifth entry (uid 3, 18) flagged
    @Test
    void imapFlagUidStateFindsAUidAndItsFlagsAndMissesAnAbsentOne() {
        ThunderbirdImapFlagUidStateTest state = new ThunderbirdImapFlagUidStateTest(10);
        // 18 is a multiple of 3 within range, so it is present; 16 is not.
        assertTrue(state.hasMessageDefective(18));
        assertTrue(state.hasMessageFixed(18));
        assertFalse(state.hasMessageDefective(16));
        assertFalse(state.hasMessageFixed(16));
        // 18 sits at index 5, one of the flagged entries, so its flags read 0x200000. 21, at index
        // 6, is present with no flags.
        assertEquals(0x200000, state.getFlagsByUidDefective(18));
        assertEquals(0x200000, state.getFlagsByUidFixed(18));
        assertEquals(0, state.getFlagsByUidDefective(21));
        assertEquals(0, state.getFlagsByUidFixed(21));
        // An absent uid reads -1, which keeps it apart from a present uid with no flags.
        assertEquals(-1, state.getFlagsByUidDefective(16));
        assertEquals(-1, state.getFlagsByUidFixed(16));
    }

    // thunderbird-0006
    @Test
    void checkWhiteListAcceptsAnAddressInAnotherCaseAndADomainButNotAStranger() {
        List<String> whitelist = List.of("user@example.com", "admin@corp.org");
        Set<String> addrs = new HashSet<>(), domains = new HashSet<>();
        // domains gets the part after the at sign of each entry, which gives example.com and
        // corp.org.
        for (String e : whitelist) { addrs.add(e); domains.add(e.substring(e.indexOf('@') + 1)); }
        for (String sender : new String[] {"User@Example.COM", "other@corp.org"}) {
            assertEquals(1, ThunderbirdSpamWhitelistTest.checkWhiteListDefective(List.of(sender), whitelist));
            assertEquals(1, ThunderbirdSpamWhitelistTest.checkWhiteListFixed(List.of(sender), addrs, domains));
        }
        List<String> stranger = List.of("spam@evil.com");
        // evil.com is neither a listed address nor a listed domain.
        assertEquals(0, ThunderbirdSpamWhitelistTest.checkWhiteListDefective(stranger, whitelist));
        assertEquals(0, ThunderbirdSpamWhitelistTest.checkWhiteListFixed(stranger, addrs, domains));
    }
}
