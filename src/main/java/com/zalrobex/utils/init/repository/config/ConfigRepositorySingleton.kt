package com.zalrobex.utils.init.repository.config

import android.content.Context
import com.zalrobex.utils.init.domain.config.SdkConfigRepository

object ConfigRepositorySingleton {

    private var repository: SdkConfigRepository? = null
    private var repositoryContext: Context? = null

    /**
     * One repository for the application context; it is built again only when that context
     * changes (a new Application, as in each Robolectric test).
     */
    fun get(context: Context): SdkConfigRepository {
        val applicationContext = context.applicationContext
        if (repository == null || repositoryContext !== applicationContext) {
            repository = BuildSdkConfigRepository(applicationContext)
            repositoryContext = applicationContext
        }
        return repository as SdkConfigRepository
    }
}
