/*
 * Button whose background and text colours switch between a normal and a pressed look as it is
 * touched. Setters store colours as ints, as strings for Color.parseColor, or as resource ids; an
 * int of 0 or an empty string means unset, and a set int wins over the string. TouchStateListener
 * shows the pressed look on ACTION_DOWN and re-checks the finger position on ACTION_MOVE. On
 * ACTION_UP and ACTION_CANCEL it restores the normal look through applyState. When useGradient is
 * true, colours are painted into a GradientDrawable that setUseGradient(true) installs as the
 * background; otherwise setBackgroundColor is used.
 */
package com.quicksdk.apiadapter.undefined.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

//圆角按钮，可以设置背景色、文字色
class GradientButton extends Button {
    /**
     * Reached only through the byte and char constructors below.
     */
    @SuppressWarnings("deprecation")
	private GradientButton(Context context) {
        super(context, null, 0);

        // Field initializers have already run, so useGradient is false here and the else branch
        // sets a transparent background.
        if (useGradient) {
            if (gradientDrawable == null)
                gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.TRANSPARENT);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
        this.setGravity(Gravity.CENTER);
        this.setOnTouchListener(new TouchStateListener());

    }

    // switches between normal and pressed colors while the button is touched
    private class TouchStateListener implements OnTouchListener {
        /**
         * Returns false for every action, so the event still reaches the Button's own touch
         * handling and clicks keep working.
         */
        @SuppressWarnings("deprecation")
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // The pressed background falls back to transparent only when both values are
                    // unset. For example, pressedBgColor 0 with pressedBgColorString "#FF0000"
                    // goes to the parseColor branch. Because 0 means unset, a fully transparent
                    // int colour cannot be chosen this way.
                    if (pressedBgColor == 0 && pressedBgColorString.equals("")) {
                        if (useGradient == false) {
                            setBackgroundColor(Color.TRANSPARENT);
                        } else {
                            if (gradientDrawable == null)
                                gradientDrawable = new GradientDrawable();
                            gradientDrawable.setColor(Color.TRANSPARENT);
                        }
                    } else {
                        if (pressedBgColor != 0) {
                            if (useGradient) {
                                if (gradientDrawable == null)
                                    gradientDrawable = new GradientDrawable();
                                gradientDrawable.setColor(pressedBgColor);
                            } else {
                                setBackgroundColor(pressedBgColor);
                            }
                        } else {
                            if (useGradient) {
                                if (gradientDrawable == null)
                                    gradientDrawable = new GradientDrawable();
                                gradientDrawable.setColor(Color
                                        .parseColor(pressedBgColorString));
                            } else {
                                setBackgroundColor(Color
                                        .parseColor(pressedBgColorString));
                            }
                        }
                    }

                    // With no pressed text colour set, the text turns black while pressed.
                    if (pressedTextColor == 0 && pressedTextColorString.equals("")) {
                        setTextColor(Color.BLACK);
                    } else {
                        if (pressedTextColor != 0) {
                            setTextColor(pressedTextColor);
                        } else {
                            setTextColor(Color.parseColor(pressedTextColorString));
                        }
                    }

                    // Applied after the colour, so a pressed resource replaces the background set
                    // above.
                    if (pressedBgRes != 0) {
                        setBackgroundResource(pressedBgRes);
                    }
                    break;
                }case MotionEvent.ACTION_MOVE: {
                    // Coordinates are relative to the view: with width 200, x 210 is outside and
                    // restores the normal look. Once the finger is back inside while the view
                    // reports not pressed, the pressed look returns.
                    if (event.getX() > v.getWidth()
                    		|| event.getX() < 0
                    		|| event.getY() > v.getHeight()
                    		|| event.getY() < 0) {
                    	// finger leaves the view
                    	applyState(0);
                    } else if (!v.isPressed()) {
                    	applyState(1);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                	applyState(0);
                	break;
                }
            }
            return false;
        }
    }

    /**
     * Repeats the constructor's background and touch-listener setup.
     */
    @SuppressWarnings("deprecation")
    private void initBackground() {
        if (useGradient) {
            if (gradientDrawable == null)
                gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.TRANSPARENT);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
        this.setGravity(Gravity.CENTER);
        this.setOnTouchListener(new TouchStateListener());
    }

    /**
     * State 0 applies the normal look and state 1 the pressed look; any other value changes
     * nothing. In the normal state, unset colours leave the current background and text as they
     * are rather than resetting them.
     */
    private void applyState(int state){
    	Log.d("quicksdk button", "state:"+state);
    	
    	if (state == 0){
    		if (normalBgColor != 0) {
                if (useGradient == false) {
                    setBackgroundColor(normalBgColor);
                } else {
                    if (gradientDrawable == null)
                        gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(normalBgColor);
                }
            } else if (!normalBgColorString.equals("")) {
                if (useGradient == false) {
                    setBackgroundColor(Color.parseColor(normalBgColorString));
                } else {
                    if (gradientDrawable == null)
                        gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color
                            .parseColor(normalBgColorString));
                }
            }

            if (normalTextColor != 0) {
                setTextColor(normalTextColor);
            } else {
                if (!normalTextColorString.equals("")) {
                    setTextColor(Color.parseColor(normalTextColorString));
                }
            }

            // A normal resource is applied last and replaces any normal colour set above.
            if (normalBgRes != 0) {
                setBackgroundResource(normalBgRes);
            }
    	}
    	// Makes the same choices as ACTION_DOWN: transparent background and black text when the
    	// pressed values are unset.
    	if (state == 1){
    		if (pressedBgColor == 0 && pressedBgColorString.equals("")) {
                if (useGradient == false) {
                    setBackgroundColor(Color.TRANSPARENT);
                } else {
                    if (gradientDrawable == null)
                        gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.TRANSPARENT);
                }
            } else {
                if (pressedBgColor != 0) {
                    if (useGradient) {
                        if (gradientDrawable == null)
                            gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(pressedBgColor);
                    } else {
                        setBackgroundColor(pressedBgColor);
                    }
                } else {
                    if (useGradient) {
                        if (gradientDrawable == null)
                            gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(Color
                                .parseColor(pressedBgColorString));
                    } else {
                        setBackgroundColor(Color
                                .parseColor(pressedBgColorString));
                    }
                }
            }

            if (pressedTextColor == 0 && pressedTextColorString.equals("")) {
                setTextColor(Color.BLACK);
            } else {
                if (pressedTextColor != 0) {
                    setTextColor(pressedTextColor);
                } else {
                    setTextColor(Color.parseColor(pressedTextColorString));
                }
            }

            if (pressedBgRes != 0) {
                setBackgroundResource(pressedBgRes);
            }
    		
    	}
    }
    /**
     * Sets the radius on the drawable only, not on the cornerRadius field. A later
     * setUseGradient(true) resets it to cornerRadius, so call this afterwards.
     */
    public void setCornerRadius(float radius) {
        if (gradientDrawable == null)
            gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
    }

    /**
     * Radius, in pixels, that setUseGradient(true) applies; setCornerRadius does not update it.
     */
    private float cornerRadius = 8;

    /**
     * Stores the colour and paints it at once, or paints transparent for 0, so the button shows
     * the pressed colour until a touch changes it.
     */
    @SuppressWarnings("deprecation")
    public void setPressedBgColor(int pressedBgColor) {
        this.pressedBgColor = pressedBgColor;
        if (pressedBgColor == 0) {
            if (useGradient) {
                if (gradientDrawable == null)
                    gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.TRANSPARENT);
            } else {
                setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            if (useGradient) {
                if (gradientDrawable == null)
                    gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(pressedBgColor);
            } else {
                setBackgroundColor(pressedBgColor);
            }
        }
    }

    /**
     * Only true has a visible effect: it creates the drawable if needed, applies the current shape
     * and cornerRadius, and makes the drawable the background, so setShape must be called first.
     * false only stores the flag. A null argument throws NullPointerException when it is unboxed.
     */
    @SuppressWarnings("deprecation")
    public void setUseGradient(Boolean useGradient) {
        this.useGradient = useGradient;
        if (useGradient) {
            if (gradientDrawable == null)
                gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(shape);
            gradientDrawable.setCornerRadius(cornerRadius);
            this.setBackgroundDrawable(gradientDrawable);
        }
    }

    /**
     * Passed to GradientDrawable.setShape.
     */
    private int shape = GradientDrawable.RECTANGLE;

    /**
     * Only stored; it takes effect at the next setUseGradient(true).
     */
    public void setShape(int Shape) {
        this.shape = Shape;
    }

    /**
     * An empty string counts as unset and paints transparent. Any other value must be accepted by
     * Color.parseColor, and null throws NullPointerException at equals.
     */
    @SuppressWarnings("deprecation")
    public void setPressedBgColor(String pressedBgColorString) {
        this.pressedBgColorString = pressedBgColorString;
        if (pressedBgColorString.equals("")) {
            if (useGradient) {
                if (gradientDrawable == null)
                    gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.TRANSPARENT);
            } else {
                setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            if (useGradient) {
                if (gradientDrawable == null)
                    gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor(pressedBgColorString));
            } else {
                setBackgroundColor(Color.parseColor(pressedBgColorString));
            }
        }
    }

    /**
     * Only stored; it is shown the next time applyState(0) runs, on release or cancel.
     */
    @SuppressWarnings("deprecation")
    public void setNormalBgColor(int normalBgColor) {
        this.normalBgColor = normalBgColor;
    }

    public void setNormalBgColor(String normalBgColorString) {
        this.normalBgColorString = normalBgColorString;
    }

    /**
     * A non-zero id is applied as the background at once; 0 is stored without changing the
     * background.
     */
    @SuppressWarnings("deprecation")
    public void setPressedBgRes(int pressedBgRes) {
        this.pressedBgRes = pressedBgRes;
        if (pressedBgRes != 0) {
            this.setBackgroundResource(pressedBgRes);
        }
    }

    /**
     * Applies the parsed colour immediately, so the string must be accepted by Color.parseColor.
     */
    public void setPressedTextColor(String pressedTextColorString) {
        this.pressedTextColorString = pressedTextColorString;
        this.setTextColor(Color.parseColor(pressedTextColorString));
    }

    @SuppressWarnings("deprecation")
    public void setNormalBgRes(int normalBgRes) {
        this.normalBgRes = normalBgRes;
    }

    public void setNormalTextColor(String normalTextColorString) {
        this.normalTextColorString = normalTextColorString;
    }

    public void setPressedTextColor(int pressedTextColor) {
        this.pressedTextColor = pressedTextColor;
        this.setTextColor(pressedTextColor);
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    /**
     * The flag values are ignored; the byte and char parameter types only keep these overloads
     * apart from the one-argument constructor.
     */
    private GradientButton(Context context, byte flag) {
        this(context);
    }

    /**
     * This is the only public constructor. Any char value works, and every call leads to the
     * private one-argument constructor.
     */
    public GradientButton(Context context, char flag) {
        this(context, (byte) 0);
    }

    // gradient
    GradientDrawable gradientDrawable;

    /**
     * A boxed flag read by if (useGradient), so a null value would throw NullPointerException on
     * unboxing.
     */
    Boolean useGradient = false;

    /**
     * Each pressed and normal colour comes as a string and int pair, with "" and 0 marking the
     * value as unset.
     */
    String pressedBgColorString = "";

    int pressedBgColor = 0;

    String normalBgColorString = "";

    int normalBgColor = 0;

    /**
     * Resource ids, with 0 meaning none; a set id takes priority over the colour for the same
     * state.
     */
    int pressedBgRes = 0;

    int normalBgRes = 0;

    String pressedTextColorString = "";

    int pressedTextColor = 0;

    String normalTextColorString = "";

    int normalTextColor = 0;

}
