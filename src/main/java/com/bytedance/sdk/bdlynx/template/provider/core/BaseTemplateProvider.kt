/*
 * Turns a group id and card id into a LoadedTemplate by finding a card config and then reading
 * that card's template bytes from under a group directory that subclasses supply through
 * getGroupDir. Card configs come from a config.json in that directory, parsed by
 * GroupConfigParser, unless LoadOptions.lynxCardPath is set; in that case a bare config is built
 * from the path and config.json is not read. loadTemplate works synchronously and checks the
 * in-memory group map first. fetchTemplate runs the chain fetchAndLoadCardConfig, then
 * fetchAndLoadGroupConfig, then buildTemplate through callbacks, all on the calling thread, with
 * shouldLoadGroup gating the group load.
 */
package com.bytedance.sdk.bdlynx.template.provider.core

import android.net.Uri

import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread

import com.bytedance.sdk.bdlynx.base.ability.Logger
import com.bytedance.sdk.bdlynx.template.utils.StreamUtils

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap

abstract class BaseTemplateProvider: TemplateProvider {
    companion object {
        const val TAG = "TemplateProvider"

        /**
         * Scheme given to every URI built by getTemplateUri.
         */
        const val TEMPLATE_SCHEME = "file"
    }

    /**
     * Group configs keyed by group id; a concurrent map, so getCachedGroupConfig can be read from
     * any thread.
     */
    private val groupCache = ConcurrentHashMap<String, GroupConfig>()

    @AnyThread
    open fun getCachedGroupConfig(groupId: String, extras: LoadOptions?): GroupConfig? {
        return groupCache[groupId]
    }

    @AnyThread
    open fun getCachedCardConfig(groupId: String, cardId: String, extras: LoadOptions?): CardConfig? {
        // Null when the group is not in the map or the group has no entry for cardId.
        val groupConfig = this.getCachedGroupConfig(groupId, extras)
        if (groupConfig != null) {
            return groupConfig.cardConfigs[cardId]
        }
        return null
    }

    @WorkerThread
    open fun loadGroupConfig(groupId: String, extras: LoadOptions?): GroupConfig? {
        Logger.info(TAG, "[$tag] loadGroupConfig by group id $groupId")
        val path = this.getConfigPath(groupId, extras)
        return if (path != null) {
            val inputStream = this.openInputStream(path)
            if (inputStream != null) {
                val groupConfig = GroupConfigParser.parse(inputStream)
                if (groupConfig != null) {
                    Logger.info(TAG, "[$tag] loadGroupConfig is $groupConfig")
                    groupConfig
                } else {
                    Logger.error(TAG, "[$tag] parse groupConfig fail")
                    null
                }
            } else {
                Logger.error(TAG, "[$tag] inputStream is null")
                null
            }
        } else {
            Logger.error(TAG, "[$tag] config.json file is null")
            null
        }
    }

    /**
     * A non-null lynxCardPath always wins and skips disk access, so for example "cards/a.js"
     * yields a config with an empty version and path "cards/a.js"; otherwise the whole group
     * config is loaded, and an empty card map or a missing cardId both give null.
     */
    open fun getCardConfig(groupId: String, cardId: String, extras: LoadOptions?): CardConfig? {
        if (extras?.lynxCardPath != null) {
            // The cast is needed because lynxCardPath is a var of another class, so Kotlin cannot
            // smart-cast it after the null check.
            return createCardConfig(cardId, extras.lynxCardPath as String)
        }

        val groupConfig = this.loadGroupConfig(groupId, extras)
        if (groupConfig != null) {
            val cards = groupConfig.cardConfigs

            if (cards.isEmpty()) {
                Logger.info(TAG, "[$tag] cardConfigs is null or empty")
                return null
            }
            val cardConfig = cards[cardId]
            if (cardConfig == null) {
                Logger.info(TAG, "[$tag] can not find cardConfig by cardid: $cardId")
            }
            return cardConfig
        }
        return null
    }

    fun createCardConfig(cardId:String,lynxCardPath:String):CardConfig {
        // Only cardId and path carry data; the version is empty, fetchRes is false and the other
        // fields are null.
        return CardConfig("",cardId,lynxCardPath,null,false,null,null)
    }

    @WorkerThread
    open fun fetchAndLoadGroupConfig(
        groupId: String,
        extras: LoadOptions?,
        function: ((input: GroupConfig?) -> Unit)?
    ): Unit {
        // Runs synchronously and invokes the callback exactly once on this thread, passing null
        // when shouldLoadGroup returns false or loading fails.
        Logger.info(TAG, "[$tag] fetchAndLoadGroupConfig , group id is $groupId")
        var retGroup :GroupConfig? = null
        if (shouldLoadGroup(groupId, extras)) {
            retGroup = this.loadGroupConfig(groupId, extras)
        }
        function?.invoke(retGroup)
    }

    @WorkerThread
    open fun fetchAndLoadCardConfig(groupId: String, cardId: String, extras: LoadOptions?, function: ((input: CardConfig?) -> Unit)?): Unit {
        if(extras?.lynxCardPath != null){
            // The result is discarded, and getCardConfig then takes its lynxCardPath branch, so no
            // config.json is read on this path.
            shouldLoadGroup(groupId, extras)
            var card : CardConfig? = getCardConfig(groupId,cardId,extras)
           function?.invoke(card)
        }else {
            // The card is looked up in the freshly loaded group; a null group or an unknown cardId
            // both reach the callback as null.
            this.fetchAndLoadGroupConfig(groupId, extras) { group: GroupConfig? ->
                function?.invoke(group?.cardConfigs?.get(cardId))
            }
        }
    }

    @WorkerThread
    open fun getConfigPath(groupId: String, extras: LoadOptions?): String? {
        // A group dir of "/data/g1" gives "/data/g1/config.json"; a null dir gives a null path.
        val groupDir = this.getGroupDir(groupId, extras)
        val configJson = groupDir?.let { File(it).resolve("config.json") }
        return configJson?.path
    }

    @WorkerThread
    open fun openInputStream(path: String): InputStream? {
        var inputStream: InputStream? = null
        val file = File(path)
        if (file.exists()) {
            if (file.isFile) {
                try {
                    // FileInputStream reports an unopenable file with FileNotFoundException, an
                    // IOException, so this catch turns that into a logged null.
                    inputStream = FileInputStream(file)
                } catch (exception: IOException) {
                    Logger.error(TAG, "[$tag] getInputStreamByPath: create fis fail")
                }
            } else {
                Logger.error(TAG, "[$tag] file is not a file, delete whatever")
                try {
                    file.deleteRecursively()
                } catch (exception: IOException) {
                }
            }
        } else {
            Logger.error(TAG, "[$tag] getInputStreamByPath: file $path is not exist")
        }
        return inputStream
    }

    /**
     * Root directory for a group; returning null makes both the config and template paths null, so
     * every load fails.
     */
    @WorkerThread
    abstract fun getGroupDir(groupId: String, extras: LoadOptions?): String?

    @WorkerThread
    open fun getGroupVersion(groupId: String, extras: LoadOptions?): String? = null

    @WorkerThread
    open fun buildTemplate(
        groupId: String,
        cardConfig: CardConfig,
        extras: LoadOptions?
    ): LoadedTemplate? {
        // Returns null if the template path or its bytes are unavailable; a failure while building
        // the URI is swallowed, and the template is still returned with a null uri.
        Logger.info(
            TAG,
            "[$tag] loadTemplateByCardConfig, groupId is $groupId and cardId is ${cardConfig.cardId}"
        )
        val templatePath = this.getTemplatePath(groupId, cardConfig.path, extras)
        if (templatePath != null) {
            val templateData = this.readTemplateBytes(templatePath)
            var templateUri: Uri? = null
            try {
                templateUri = this.getTemplateUri(templatePath)
            } catch (e: Exception) {
            }

            return if (templateData != null) {
                val template = LoadedTemplate(templateData, groupId, cardConfig.cardId, extras)

                // cardConfig is lateinit on LoadedTemplate, so it has to be assigned here before
                // any reader touches it.
                template.cardConfig = cardConfig
                template.uri = templateUri
                // Null unless a subclass overrides getGroupVersion.
                template.groupVersion = this.getGroupVersion(groupId, extras)
                template.providerTag = this.tag
                template
            } else {
                Logger.error(TAG, "[$tag] loadTemplateByCardConfig fail due to getTemplateData null")
                null
            }
        } else {
            Logger.error(TAG, "[$tag] loadTemplateByCardConfig fail due to getTemplatePath null")
            return null
        }
    }

    @WorkerThread
    open fun getTemplatePath(groupId: String, cardPath: String, extras: LoadOptions?): String? {
        val groupDir = this.getGroupDir(groupId, extras)
        // cardPath is resolved under the group directory, so a lynxCardPath passed through
        // getCardConfig is also taken relative to that directory.
        val templatePath = groupDir?.let { File(it, cardPath) }
        return templatePath?.path
    }

    @WorkerThread
    open fun readTemplateBytes(templatePath: String): ByteArray? {
        var data: ByteArray? = null
        val inputStream = this.openInputStream(templatePath)
        if (inputStream != null) {
            // Reads the whole file into memory; null when openInputStream returns null.
            data = StreamUtils.readBytes(inputStream)
        }
        return data
    }

    @WorkerThread
    open fun getTemplateUri(templatePath: String): Uri {
        return Uri.Builder()
            .scheme(TEMPLATE_SCHEME)
            .path(templatePath)
            .build()
    }

    @WorkerThread
    override fun loadTemplate(
        groupId: String,
        cardId: String,
        extras: LoadOptions?
    ): LoadedTemplate? {
        // A card already in the group map takes precedence over lynxCardPath, because the map is
        // checked before getCardConfig.
        var cardConfig = this.getCachedCardConfig(groupId, cardId, extras)
        if (cardConfig == null) {
            cardConfig = this.getCardConfig(groupId, cardId, extras)
        }
        if (cardConfig == null) {
            return null
        }
        return this.buildTemplate(groupId, cardConfig, extras)
    }

    @WorkerThread
    override fun fetchTemplate(
        groupId: String,
        cardId: String,
        extras: LoadOptions?,
        callback: ((input: LoadedTemplate?) -> Unit)?
    ): Unit {
        // The callback fires once on this thread, with null when no card config is found.
        return this.fetchAndLoadCardConfig(groupId, cardId, extras) { card: CardConfig? ->
            if (card == null) {
                callback?.invoke(null)
            } else {
                val template = this.buildTemplate(groupId, card,extras)
                callback?.invoke(template)
            }
        }
    }

    open fun shouldLoadGroup(groupId: String, extras: LoadOptions?): Boolean {
        // Returning false makes fetchAndLoadGroupConfig report a null group, except on the
        // lynxCardPath path, where the result is ignored.
        return true
    }
}
