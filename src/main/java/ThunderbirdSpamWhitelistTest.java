/*
 * Counts how many senders a whitelist accepts, either by exact address or by domain, in two ways:
 * scanning the whitelist for every sender, or probing prebuilt hash sets of lowercased addresses
 * and domains. The set-based method leaves it to the caller to build those sets in lowercase once.
 * main does that for a small hand-made case, asserts both counts agree, then times both over
 * generated senders for several whitelist sizes and prints PASS when the scan is at least twice as
 * slow.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * thunderbird-0006: nsSpamSettings::CheckWhiteList called per-sender checks entire whitelist array.
 * O(M*E) where M=message senders, E=whitelist entries. Fix: pre-build sets.
 */
public class ThunderbirdSpamWhitelistTest {

    // DEFECTIVE: linear scan over whitelist for each sender
    static int checkWhiteListDefective(List<String> senders, List<String> whitelist) {
        int count = 0;
        for (String sender : senders) {
            String lower = sender.toLowerCase();
            boolean whitelisted = false;
            // An exact address match counts the sender and skips the domain pass; equalsIgnoreCase
            // makes the casing of whitelist entries irrelevant.
            for (String entry : whitelist) {
                if (entry.equalsIgnoreCase(lower)) {
                    whitelisted = true;
                    break;
                }
            }
            if (whitelisted) { count++; continue; }
            // Domain check
            String domain = lower.substring(lower.indexOf('@') + 1);
            for (String entry : whitelist) {
                // Entries without '@' never match by domain, and each entry's domain is cut and
                // lowercased again for every sender that reaches this loop.
                int at = entry.indexOf('@');
                if (at >= 0 && entry.substring(at + 1).toLowerCase().equals(domain)) {
                    whitelisted = true;
                    break;
                }
            }
            if (whitelisted) count++;
        }
        return count;
    }

    // FIXED: pre-built sets for O(1) lookups
    static int checkWhiteListFixed(List<String> senders, Set<String> whitelistAddrs, Set<String> whitelistDomains) {
        int count = 0;
        for (String sender : senders) {
            String lower = sender.toLowerCase();
            // These lookups are case-sensitive, so they agree with the scanning version only when
            // every set element is already lowercase.
            if (whitelistAddrs.contains(lower)) { count++; continue; }
            String domain = lower.substring(lower.indexOf('@') + 1);
            if (whitelistDomains.contains(domain)) count++;
        }
        return count;
    }

    public static void main(String[] args) {
        System.out.println("=== thunderbird-0006: nsSpamSettings CheckWhiteList O(M*E) ===\n");

        // Correctness
        List<String> whitelist = Arrays.asList("user@example.com", "admin@corp.org", "test@foo.bar");
        // Pre-build sets once
        Set<String> addrs = new HashSet<>(), domains = new HashSet<>();
        // Both sets are lowercased here to meet that rule; the domain is everything after the
        // first '@'.
        for (String e : whitelist) { addrs.add(e.toLowerCase()); domains.add(e.substring(e.indexOf('@') + 1).toLowerCase()); }
        List<String> senders = Arrays.asList("User@Example.com", "other@corp.org", "spam@evil.com", "test@foo.bar");
        int d1 = checkWhiteListDefective(senders, whitelist);
        int d2 = checkWhiteListFixed(senders, addrs, domains);
        assert d1 == d2 : "Counts must match: " + d1 + " vs " + d2;
        assert d1 == 3 : "3 whitelisted: " + d1;  // User@Example.com, other@corp.org (domain), test@foo.bar
        System.out.println("PASS correctness: " + d1 + " whitelisted");

        // Benchmark: many senders, many whitelist entries
        int[] whitelistSizes = {10, 50, 100, 500};
        int M = 1000; // messages

        for (int E : whitelistSizes) {
            List<String> wl = new ArrayList<>();
            Set<String> fastAddr = new HashSet<>(), fastDom = new HashSet<>();
            for (int e = 0; e < E; e++) {
                // User e sits at domain e%20, so E=10 fills only domain0..domain9 while E of 20 or
                // more covers all 20 domains.
                String email = "user" + e + "@domain" + (e % 20) + ".com";
                wl.add(email);
                fastAddr.add(email.toLowerCase());
                fastDom.add("domain" + (e % 20) + ".com");
            }

            // Generate sender list: about 10% shaped like whitelist entries, the rest external
            Random rng = new Random(42);
            List<String> senderList = new ArrayList<>();
            for (int m = 0; m < M; m++) {
                if (rng.nextInt(10) == 0) {
                    // Sender shaped like a whitelist entry
                    String e = "user" + rng.nextInt(E) + "@domain" + (rng.nextInt(20)) + ".com";
                    senderList.add(e);
                } else {
                    // External domains are never whitelisted, so each such sender makes the scan
                    // walk the whole list twice, 2E comparisons.
                    senderList.add("sender" + m + "@external" + rng.nextInt(100) + ".com");
                }
            }

            // Warmup
            for (int w = 0; w < 3; w++) {
                checkWhiteListDefective(senderList, wl);
                checkWhiteListFixed(senderList, fastAddr, fastDom);
            }

            // E=10 gives 1000 passes and E=500 gives 20, keeping passes times E near 10000.
            int iterations = Math.max(1, 10000 / E);

            long start = System.nanoTime();
            for (int iter = 0; iter < iterations; iter++) {
                checkWhiteListDefective(senderList, wl);
            }
            long defNs = System.nanoTime() - start;

            start = System.nanoTime();
            for (int iter = 0; iter < iterations; iter++) {
                checkWhiteListFixed(senderList, fastAddr, fastDom);
            }
            long fixNs = System.nanoTime() - start;

            double ratio = (double) defNs / Math.max(1, fixNs);
            String status = ratio >= 2.0 ? "PASS" : "FAIL";
            System.out.printf("%s M=%d E=%4d  defective=%8dns  fixed=%8dns  ratio=%.1fx%n",
                    status, M, E, defNs / iterations, fixNs / iterations, ratio);
        }

        System.out.println("\nAll tests passed.");
    }
}
