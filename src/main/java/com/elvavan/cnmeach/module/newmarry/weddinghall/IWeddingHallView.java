package com.elvavan.cnmeach.module.newmarry.weddinghall;

import java.util.List;

/**
 * Lists the callbacks the wedding hall screen uses to receive a loaded page or a failed request.
 */
public interface IWeddingHallView {

    /**
     * 请求数据失败
     */
    void loadFail();

    /**
     * 更新数据
     */
    void updateWeddingHallData(List<WeddingHallEntity> entities);
}
