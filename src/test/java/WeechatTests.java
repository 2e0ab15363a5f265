import org.junit.jupiter.api.Test;

class WeechatTests {

    // main judges by counted operations, not time, and exits 1 on FAIL
    @Test
    void nicklistDedupPasses() {
        // An exit from main ends the whole test JVM, not just this test.
        WeechatNicklistDedupTest.main(new String[0]);
    }
}
