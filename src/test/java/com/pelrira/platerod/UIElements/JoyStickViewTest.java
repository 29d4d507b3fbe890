package com.pelrira.platerod.UIElements;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JoyStickViewTest {
    @Test
    public void anglesMapToPlacementsAndTheirKeys() {
        assertEquals(JoyStickView.Placement.right, JoyStickView.getPlacement(-45f));
        assertEquals(JoyStickView.Placement.bottom, JoyStickView.getPlacement(45f));
        assertEquals(JoyStickView.Placement.left, JoyStickView.getPlacement(135f));
        assertEquals(JoyStickView.Placement.left, JoyStickView.getPlacement(-135.5f));
        assertEquals(JoyStickView.Placement.top, JoyStickView.getPlacement(-135f));
        assertEquals(MoveStickView.KeyCode.down, MoveStickView.KeyCode.getByPlacement(JoyStickView.Placement.bottom));
        assertEquals(AimStickView.KeyCode.oneDot, AimStickView.KeyCode.getByPlacement(JoyStickView.Placement.left));
    }
}
