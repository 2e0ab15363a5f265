import org.junit.jupiter.api.Test;

class ZabbixTests {

    // Each main holds its logic, judges by counted operations, and exits 1 on FAIL

    @Test
    void discovererQueueDedupPasses() {
        // An exit from either main ends the whole test JVM.
        ZabbixDiscovererQueueDedupTest.main(new String[0]);
    }

    @Test
    void serviceProblemTagDedupPasses() {
        ZabbixServiceProblemTagDedupTest.main(new String[0]);
    }
}
