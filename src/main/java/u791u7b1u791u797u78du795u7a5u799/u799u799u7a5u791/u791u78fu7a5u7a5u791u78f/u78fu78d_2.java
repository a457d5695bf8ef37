package u791u7b1u791u797u78du795u7a5u799.u799u799u7a5u791.u791u78fu7a5u7a5u791u78f;

import java.util.List;

/** Answer to a runtime permission request: the granted ones (and whether all were), the denied ones. */
public interface u78fu78d_2 {
    void ޙޏޗޙލޑޑޏ(List<String> permissions, boolean allGranted);

    void ޑޏޥޥޑޏ(List<String> permissions, boolean neverAskAgain);
}
