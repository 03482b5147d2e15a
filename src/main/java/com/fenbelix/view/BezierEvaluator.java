/*
 * Evaluates a cubic Bezier curve between an animation's start and end points, using two control
 * points fixed at construction, as a property-animation TypeEvaluator that returns a new PointF on
 * each call.
 */
package com.fenbelix.view;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 三阶贝塞尔曲线估值
 *
 * 属性动画的估值是为了让值能够平滑的从一个状态转换到另一个状态
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {
    private PointF pointF1;
    private PointF pointF2;

    public BezierEvaluator(PointF pointF1, PointF pointF2) {
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }

    @Override
    public PointF evaluate(float t, final PointF startValue, final PointF endValue) {

        float timeLeft = 1.0f - t;
        PointF point = new PointF();//结果

        // The four weights are (1-t)^3, 3(1-t)^2 t, 3(1-t) t^2 and t^3. At t = 0.5 they are 0.125,
        // 0.375, 0.375 and 0.125, and t = 0 or 1 returns the start or end point exactly.
        point.x = timeLeft * timeLeft * timeLeft * (startValue.x)
                + 3 * timeLeft * timeLeft * t * (pointF1.x)
                + 3 * timeLeft * t * t * (pointF2.x)
                + t * t * t * (endValue.x);

        point.y = timeLeft * timeLeft * timeLeft * (startValue.y)
                + 3 * timeLeft * timeLeft * t * (pointF1.y)
                + 3 * timeLeft * t * t * (pointF2.y)
                + t * t * t * (endValue.y);
        return point;
    }
}
