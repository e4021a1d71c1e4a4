/*
 * Declares the Retrofit endpoints as relative paths, which resolve against the versioned base URL
 * from Client. @Path values fill the braces in the path, and @Query values are added as query
 * parameters. Each method returns a Call that the caller runs with enqueue or execute, and Gson
 * converts the JSON body into the listed model types.
 */
package com.ixlalio.android.net;

import com.ixlalio.android.net.models.BetaEliglible;
import com.ixlalio.android.net.models.ChapterContent;
import com.ixlalio.android.net.models.Comic;
import com.ixlalio.android.net.models.DownloadChapter;
import com.ixlalio.android.net.models.Hot;
import com.ixlalio.android.net.models.Latest;
import com.ixlalio.android.net.models.Status;
import com.ixlalio.android.net.models.SystemMessage;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ClientService {
    /**
     * For example, find("abc", 2) requests search/abc/2 under the base URL.
     */
    @GET("search/{query}/{page}")
    Call<List<com.ixlalio.android.net.models.List>> find(@Path("query") String query, @Path("page") Integer offSet);

    /**
     * The page goes into the query string, for example latest?page=3.
     */
    @GET("latest")
    Call<List<Latest>> getLatest(@Query("page") Integer page);

    @GET("genre/{query}/{page}")
    Call<List<com.ixlalio.android.net.models.List>> genre(@Path("query") String query, @Path("page") Integer offSet);

    @GET("genre")
    Call<List<String>> getAllGenres();

    /**
     * ListFragment passes "ascending" or "views" as the mode and a one-based page number.
     */
    @GET("list/{mode}/{page}")
    Call<List<com.ixlalio.android.net.models.List>> getList(@Path("mode") String mode, @Path("page") Integer offset);

    @GET("hot")
    Call<List<Hot>> getHot();

    @GET("project-list")
    Call<List<Hot>> getProjectList();

    @GET("get-message")
    Call<SystemMessage> getSystemMessage();

    @GET("beta-eliglible")
    Call<BetaEliglible> getBetaEliglible();

    @GET("chapter/{id}")
    Call<ChapterContent> getChapter(@Path("id") String id);

    @GET("komik/{id}")
    Call<Comic> getComic(@Path("id") String id);

    @GET("download-chapter/{query}")
    Call<DownloadChapter> downloadZipChapter(@Path("query") String query);

    @GET("delete-files/{query}")
    Call<Status> deleteFiles(@Path("query") String query);

}
