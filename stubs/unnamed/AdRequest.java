package unnamed;

/** Stand-in for the second ad SDK's ad request, built with new AdRequest.Builder().build(). */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
