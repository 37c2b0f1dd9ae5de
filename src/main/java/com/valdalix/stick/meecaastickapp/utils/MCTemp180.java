/*
 * Estimates a final temperature from a series of readings and returns -66 whenever the series is
 * rejected. judge validates the series and runs temperature on three overlapping nine-sample
 * windows. temperature adds a constant, the window's last sample and two temper terms, which
 * compare the window's eight first differences with the tables in Data1 and Data2.
 */
package com.valdalix.stick.meecaastickapp.utils;

/**
 * 体温算法
 */
public class MCTemp180 {
    // 最多length个数进行运算
    private static int tem_num = 9;
    // 运算次数
    private static int count = 3;

    public static double judge(final double[] x) {
        double y = 0;
        double[] ok_x = new double[tem_num];
        double[] yy = new double[count];

        // The array must have exactly 11 entries other than -55; any other count is rejected.
        int num = 0;
        // 数组中的非-55的元素个数
        for (int i = x.length - 1; i >= 0; i--) {
            if( x[i] != -55 ) {
                num++;
            }
        }
        if( num != tem_num + 2)
            return -66;

        double a = 0;
        // 判断12中是否刀口，
        for (int i = 1; i <= num - 1; i++) {
            if (x[i] - x[i - 1] < -0.04) {
                a = 1;
                break;
            }
        }

        //判断第一个点是否过低，
        if (x[0] < 33) {
            return -66;
        }
        // 是否为基线漂移
        if (a != 0) {
            return -66;
        }

        // 若出现拟合前后不平行的错误温度，则重新计算
        boolean temperature_failed = false;
        // Rejects the series when a rise exceeds the previous rise by more than 0.05, checking the
        // first 11 samples.
        for (int i = 0; i < tem_num; i++) {
            if (x[i + 1] - x[i] < (x[i + 2] - x[i + 1]) - 0.05) {
                temperature_failed = true;
                break;
            }
        }
        if (temperature_failed) {
            return -66;
        }

        for (int i = 0; i < yy.length; i++) {
            for (int j = 0; j < ok_x.length; j++) {
                ok_x[j] = x[i + j];
            }
            yy[i] = temperature(ok_x);
        }

        for (int i = 0; i < yy.length; i++) {
            y += yy[i];
        }
        y /= count;

        // Keeps the window estimate nearest to their mean, with earlier windows winning ties: for
        // 36.9, 37.0 and 37.2 the mean is 37.033, so 37.0 is chosen. The result is then raised to
        // at least the array's last entry, and 44 or above is rejected.
        double err = Math.abs(y - yy[0]);
        int closest = 0;
        for (int i = 1; i < yy.length; i++) {
            if (err > Math.abs(y - yy[i])) {
                closest = i;
                err = Math.abs(y - yy[i]);
            }
        }
        y = yy[closest];
        if (y < x[x.length - 1])
            y = x[x.length - 1];
        if (y >= 44)
            y = -66;
        return y;
    }

    public static double temperature(final double[] x) {
        double y = 3.5977;
        int numinputs = 8;
        double[] xx = new double[numinputs];
        y += x[8];
        for (int i = 0; i < numinputs; i++) {
            xx[i] = x[i + 1] - x[i];
        }

        y += temper(xx, Data1.num, Data1.c, Data1.s);
        y += temper(xx, Data2.num, Data2.c, Data2.s);
        return y;
    }


    public static double temper(final double[] diffs, final int num, final double[] thresholds, final double[][] weightTable) {
        int numinputs = 8;
        int mk = 10;
        double g = 2.0;
        double eps = 1.0E-9;
        double y = 0.0;
        double[] x = new double[numinputs];
        for (int i = 0; i < numinputs; i++) {
            x[i] = Math.sin(diffs[i]);
        }
        for (int i = 0; i < num; i++) {
            double part = 0, fact = 0;
            for (int j = 0; j < numinputs; j++) {
                part += (x[j] - weightTable[i][j]) * (x[j] - weightTable[i][j]);
            }
            // The series sums fact^j/j!, so sum is exp(fact), and the loop ends because fact is
            // never negative. Dividing by sum mk times leaves thresholds[i]·exp(-g·part), a
            // Gaussian weight of the squared distance between the sines and row i.
            fact = g * part / mk;
            // exp(fact / mk) 的级数展开，直到项小于 eps
            double sum = 1;
            double xx = 1;
            int j = 1;
            while (xx > eps || xx < -eps) {
                xx = xx * fact / j;
                sum += xx;
                j++;
            }

            part = thresholds[i];
            for (int k = 0; k < mk; k++) {
                part /= sum;
            }
            y += part;
        }
        return y;
    }
}
