package belratra.dslr.hd.camera;

public class StyleResources {

    public static class Styleable {
        public static final int[] MyMainTextView = R.styleable.MyMainTextView;
    }

}
