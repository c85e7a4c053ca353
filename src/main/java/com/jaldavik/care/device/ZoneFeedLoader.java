package com.jaldavik.care.device;

import android.content.Context;

import com.jaldavik.care.core.ZoneFeed;
import com.jaldavik.care.remote.ZoneFeedRepository;
import com.jaldavik.care.util.Logger;

import io.reactivex.Single;

public class ZoneFeedLoader {

  private static Logger logger = Logger.forClass(ZoneFeedLoader.class);

  /**
   * Provide access to get the feed.
   */
  ZoneFeedRepository repository;

  /**
   * Save app context.
   */
  Context context;


  /**
   * Both arguments are stored without a null check, so a null repository fails only when
   * loadZoneFeed runs.
   */
  public ZoneFeedLoader(Context context, ZoneFeedRepository repository) {
    this.repository = repository;
    this.context = context;
  }

  /**
   * Load the data into the {@link com.jaldavik.care.core.ZoneFeed} data model.
   *
   * @return an updated ZoneFeed instance.
   */
  public Single<ZoneFeed> loadZoneFeed() {
    // Each call asks the repository again with the stored context; nothing is cached here.
    return repository.getServiceDetails(context);
  }
}
