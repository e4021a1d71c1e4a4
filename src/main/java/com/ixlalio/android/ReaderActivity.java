package com.ixlalio.android;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;

/**
 * The horizontal reader: the same screen as ReaderVerticalActivity, paging one page at a time.
 */
public class ReaderActivity extends ReaderVerticalActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Snapping is attached after super.onCreate, which creates rvReader; with the horizontal
    // layout it stops on whole pages.
    new PagerSnapHelper().attachToRecyclerView(rvReader);
  }

  @Override
  protected int getOrientation() {
    return LinearLayoutManager.HORIZONTAL;
  }
}
