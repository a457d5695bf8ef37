package app.editor.core.feature.config;

/**
 * What the slider shows for a menu page: its range, its middle mark, the value it starts at
 * ("type") and the state it reports its moves under.
 */
public class SliderConfig {
    public float minValue;
    public float maxValue;
    public float midValue;
    public float type;
    public int state;

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setMidValue(float midValue) {
        this.midValue = midValue;
    }

    /** The value the slider starts at. */
    public void setType(float value) {
        this.type = value;
    }

    public void setState(int state) {
        this.state = state;
    }
}
