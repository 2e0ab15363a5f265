import org.junit.jupiter.api.Test;

class OpenFOAMTests {

    // main judges by counted operations, not time, and exits 1 on FAIL
    @Test
    void molsToDeleteDedupPasses() {
        // An exit from main ends the whole test JVM, not just this test.
        OpenFOAMMolsToDeleteDedupTest.main(new String[0]);
    }
}
