/*
 * Sends setting commands to the device through fileService and settingManager, and shows the
 * results on a SettingDetailView. Each public method sets a load type on apiClient, builds an
 * RxJava chain, and subscribes a BaseObserver subclass that gets a NetDelegate from
 * apiClient.buildWithView(view). The steps are small Function classes joined with map or
 * concatMap, so each request starts only after the one before it emits. The global Retrofit
 * timeouts are shared state: some methods raise them to 180, and several observers reset them on
 * completion or error.
 */
package com.quasalor.calverel.mvp.setting

import android.content.Context
import android.os.Parcelable
import com.quasalor.calverel.bean.SettingItemContent
import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.core.net.RetrofitClient
import com.lornenex.calverel.app.device.bean.CalverelResultInfo
import com.lornenex.calverel.app.device.bean.RemoteFolderInfo
import java.io.FileNotFoundException
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

/**
 * The nested Function classes keep a reference to this presenter, so they reach fileService and
 * settingManager only when apply runs, after the step before them has emitted.
 */
class SetManagerPresenter(context: Context) :
	BaseSetMangerPresenter<SettingDetailView>(context) {

	fun  setHdrTime( time:String) {
		runIfAttached { view ->
			apiClient.setLoadType(31)
			// The time goes as the extra argument with an empty value, and then the whole list is
			// reloaded. HdrTimeObserver resets the global timeouts even though this method never
			// raises them.
			fileService.updateSetting("CMD_SET_HDR_TIME", "", true,time).concatMap(
				HdrTimeListLoader(this@SetManagerPresenter)
			).subscribe(
				HdrTimeObserver(
					view,
					apiClient.buildWithView(view)
				)
			)
		}
	}

	fun  switchStorage( isSD:Boolean) {
		runIfAttached { view ->
			RetrofitClient.setTimeoutsGlobal(180, 180, 180)
			apiClient.setLoadType(31)
			// The order matters. The target folder is checked first, so a card is never formatted
			// when its folder is missing. After that the setting list is reloaded.
			fileService.getRemoteRootFolder().concatMap (
				FolderCheck( isSD )
			).concatMap(
				StorageSwitch( isSD , this@SetManagerPresenter)
			).concatMap(
				SettingListLoader( this@SetManagerPresenter)
			).subscribe(
				SettingListObserver(
					view,
					apiClient.buildWithView(view)
				)
			)
		}
	}

	fun stopPreview(){
		runIfAttached { view ->
			apiClient.setLoadType(31)
			// RestartObserver ignores the emitted result, so only BaseObserver's own handling
			// through the delegate applies here.
			fileService.exitSetting().subscribe(RestartObserver( apiClient.buildWithView(view)))
		}
	}

	fun  toggleCommand( itemContent:SettingItemContent) {
		runIfAttached { view ->
			apiClient.setLoadType(31)
			// The value sent is the opposite of the current state: a selected item sends "0" and
			// an unselected one sends "1".
			val value = if(itemContent.isSelected) "0" else "1"
			// The privacy path below may format the SD card, so the timeouts are raised here.
			// ToggleCommandObserver puts them back.
			RetrofitClient.setTimeoutsGlobal(180, 180, 180)
			// The !! throws NullPointerException when cmdKey is null, before any request is built.
			fileService.updateSetting(itemContent.cmdKey!!, value, true).map(
				CommandToggleMapper( itemContent )
			).concatMap(
				PrivacySwitchMapper( itemContent , this@SetManagerPresenter, view)
			).subscribe(
				ToggleCommandObserver(
					view,
					apiClient.buildWithView(view)
				)
			)
		}
	}

	fun  toggleItem( itemContent:SettingItemContent) {
		runIfAttached { view ->
			apiClient.setLoadType(31)

			val value = if(itemContent.isSelected) "0" else "1"

			// This works like toggleCommand, but with no timeout change and no follow-up flow. The
			// flipped copy goes straight to the view.
			fileService.updateSetting(itemContent.cmdKey!!, value, true).map(
				ToggleMapper( itemContent )
			).subscribe(
				ToggleResultObserver(
					view,
					apiClient.buildWithView(view)
				)
			)
		}
	}

	fun  resetDevice() {
		runIfAttached { view ->
			apiClient.setLoadType(31)
			// resetFactory runs first and rebootDevice is chained only after it emits. The long
			// timeouts cover both steps, and ResetObserver resets them.
			RetrofitClient.setTimeoutsGlobal(180, 180, 180)
			fileService.resetFactory().concatMap(
				ResetDeviceMapper( this@SetManagerPresenter)
			).subscribe(
				ResetObserver(
					view,
					apiClient.buildWithView(view)
				)
			)
		}
	}

	fun  checkParkingMode( itemContent:SettingItemContent) {
		runIfAttached { view ->
			apiClient.setLoadType(0)
			// The Boolean status enables or disables the detail for itemContent through
			// ParkingModeObserver.
			settingManager.getParkingModeStatus().subscribe(
				ParkingModeObserver(
					view,
					itemContent,
					apiClient.buildWithView(view)
				)
			)
		}
	}

	fun  checkHdrStatus( itemContent:SettingItemContent) {
		runIfAttached { view ->
			apiClient.setLoadType(0)
			settingManager.getHdrStatus().subscribe(
				HdrStatusObserver(
					view,
					itemContent,
					apiClient.buildWithView(view)
				)
			)
		}
	}

	/**
	 * What the format emits goes next to SettingListLoader, which ignores it.
	 */
	private class StorageSwitch(
		private val isSD: Boolean,
		private val setManagerPresenter: SetManagerPresenter
	) : Function<Unit, ObservableSource<out CalverelResultInfo>> {
		/**
		 * When isSD is true the SD card is formatted, otherwise the SSD (the user confirmed the
		 * format dialog). The Unit input only signals that FolderCheck passed.
		 */
		override fun apply(t: Unit): ObservableSource<out CalverelResultInfo> {
			return if (isSD) {
				setManagerPresenter.fileService.formatSdCard()
			} else {
				setManagerPresenter.fileService.formatSsd()
			}
		}
	}

	/**
	 * Turns the root folder info into one Unit, or into an error that ends the chain before any
	 * format starts. Example: with isSD false and hasSsdFolder false, FileNotFoundException("1")
	 * reaches SettingListObserver.onError, which resets the timeouts.
	 */
	private class FolderCheck(
		private val isSD: Boolean
	) : Function<RemoteFolderInfo, ObservableSource<Unit>> {
		override fun apply(t: RemoteFolderInfo): ObservableSource<Unit> {
			return Observable.create<Unit> { emitter ->
				try {
					if (isSD) {
						if (!t.hasSdCardFolder) {
							// The message marks which folder was missing: "0" for the SD card, "1"
							// for the SSD.
							throw FileNotFoundException("0")
						}
					} else {
						if (!t.hasSsdFolder) {
							throw FileNotFoundException("1")
						}
					}

					emitter.onNext(Unit)
					emitter.onComplete()

				} catch (t:Exception){
					// emitter.isDisposed() reports whether the emitter is already disposed
					if (emitter.isDisposed()){
						t.printStackTrace()
					}else emitter.onError(t)
				}

			}
		}
	}

	/**
	 * Any format result starts a full reload. Its content is not read.
	 */
	private class SettingListLoader(
			private val setManagerPresenter: SetManagerPresenter
			) : Function<CalverelResultInfo, ObservableSource<out List<SettingItemContent>>> {
			override fun apply(t: CalverelResultInfo): ObservableSource<out List<SettingItemContent>> {
				return setManagerPresenter.settingManager.initSettingList()
			}
	}

	/**
	 * Because of concatMap, onNext here gets rebootDevice's emissions and not resetFactory's.
	 */
	private  class ResetObserver(
			view: SettingDetailView,
			delegate: NetDelegate
	) : BaseObserver<CalverelResultInfo>(delegate) {
		private val view: SettingDetailView = view

		override fun onNext(t: CalverelResultInfo) {
			view.onSettingsSaved()
		}

		/**
		 * On completion super runs first and then the timeouts are reset. The error path resets
		 * them before calling super.
		 */
		override fun onComplete() {
			super.onComplete()
			RetrofitClient.resetGlobalTimeouts()
		}

		override fun onError(throwable: Throwable) {
			RetrofitClient.resetGlobalTimeouts()
			super.onError(throwable)
		}
	}

	/**
	 * The result of CMD_SET_HDR_TIME is not read. Any emission starts the list reload.
	 */
	private class HdrTimeListLoader(
			private val setManagerPresenter: SetManagerPresenter
	) : Function<CalverelResultInfo, ObservableSource<out List<SettingItemContent>>> {
			override fun apply(t: CalverelResultInfo): ObservableSource<out List<SettingItemContent>> {
				return setManagerPresenter.settingManager.initSettingList()
			}
	}

	private class PrivacySwitchMapper (
			private val itemContent:SettingItemContent,
			private val setManagerPresenter: SetManagerPresenter,
			private val view: SettingDetailView
	):Function<SettingItemContent, ObservableSource<out SettingItemContent>>{
		/**
		 * The extra flow runs only when the privacy switch was off before this toggle, which
		 * means "1" was just sent (the screen asks first only then). Every other item passes
		 * through unchanged as t, the already flipped copy.
		 */
		override fun apply(t: SettingItemContent): ObservableSource<out SettingItemContent> {
			// itemContent is the state before the toggle and t is the flipped copy. Example:
			// privacy switch off (isSelected false) means "1" was sent, so the folder check runs.
			// If the switch was on, t is emitted as it is.
			return  if ( itemContent.cmdKey == "CMD_PRIVACY_MODE_SWITCH"&&!itemContent.isSelected )
				// If there is no SD card folder, CardCheckMapper closes the detail and emits
				// false. Formatting the SD card (which the user agreed to) is then skipped, but the
				// list is still reloaded.
				setManagerPresenter.fileService.getRemoteRootFolder().map(
					CardCheckMapper(view)
				).concatMap(
					PrivacyModeFlow(setManagerPresenter, t,view)
				) else Observable.just(t)
		}

		private class PrivacyModeFlow (
				private val setManagerPresenter: SetManagerPresenter,
				private val itemContent: SettingItemContent,
				private val view: SettingDetailView
		): Function<Boolean, ObservableSource<out SettingItemContent>>{
			override fun apply(t: Boolean): ObservableSource<out SettingItemContent> {
				// On true the SD card is formatted and its result passed on. On false the flipped
				// item is emitted instead. SettingListReloader takes a Parcelable, so the item
				// from either branch can feed it. Either way ToggleCommandObserver finally gets
				// the flipped item.
				return  (if (t) setManagerPresenter.fileService.formatSdCard().concatMap(
						PrivacyModeSwitchPassThroughMapper()
				) else  Observable.just(itemContent)) .concatMap(
						SettingListReloader(setManagerPresenter)
					).concatMap(SettingItemEmitter(view, itemContent))
			}


			private class PrivacyModeSwitchPassThroughMapper : Function<CalverelResultInfo,ObservableSource<out CalverelResultInfo>> {

				/**
				 * Re-emits the format result unchanged, so it can go on to the reload.
				 */
				override fun apply(t: CalverelResultInfo): ObservableSource<out CalverelResultInfo> {
					return Observable.just(t)
				}
			}

			private class SettingListReloader(
					private val setManagerPresenter: SetManagerPresenter
			) : Function<Parcelable, ObservableSource<out List<SettingItemContent>>> {
				override fun apply(t: Parcelable): ObservableSource<out List<SettingItemContent>> {
					return setManagerPresenter.settingManager.initSettingList()
				}
			}

			class SettingItemEmitter(
					private val view: SettingDetailView,
					private val itemContent: SettingItemContent
			) : Function<List<SettingItemContent>,ObservableSource<out SettingItemContent>> {
				override fun apply(it: List<SettingItemContent>): ObservableSource<out SettingItemContent> {
					// The reloaded list reaches the view here, inside the chain, before
					// ToggleCommandObserver shows the single item.
					view.showSettingList(it)
					return Observable.just(itemContent)
				}
			}
		}
		private class CardCheckMapper(
				private val view: SettingDetailView
		):Function<RemoteFolderInfo,Boolean>{
			/**
			 * The detail is closed inside map as a side effect. The returned Boolean only decides
			 * whether PrivacyModeFlow formats.
			 */
			override fun apply(t: RemoteFolderInfo): Boolean {
				return if (!t.hasSdCardFolder){
					view.onDetailClosed()
					false
				}else true
			}
		}
	}

	/**
	 * This is the observer that resets the timeouts raised in toggleCommand, on either ending.
	 */
	private  class ToggleCommandObserver(
			view: SettingDetailView,
			delegate: NetDelegate
	) : BaseObserver<SettingItemContent>(delegate) {
		private val view: SettingDetailView = view

		/**
		 * For the privacy flow this runs after SettingItemEmitter has already shown the reloaded
		 * list.
		 */
		override fun onNext(t: SettingItemContent) {
			view.showSettingItem(t)
		}

		override fun onComplete() {
			RetrofitClient.resetGlobalTimeouts()
			super.onComplete()
		}

		override fun onError(throwable: Throwable) {
			RetrofitClient.resetGlobalTimeouts()
			super.onError(throwable)
		}
	}

	private  class ParkingModeObserver(
			view: SettingDetailView,
			content: SettingItemContent,
			delegate: NetDelegate
	) : BaseObserver<Boolean>(delegate) {
		private val view: SettingDetailView = view
		private val content: SettingItemContent = content

		/**
		 * true enables the detail for content and false disables it, as settingManager reported.
		 */
		override fun onNext(t: Boolean) {
			view.setDetailEnabled(t,content)
		}
	}

	private class CommandToggleMapper(private val itemContent: SettingItemContent) : Function<CalverelResultInfo, SettingItemContent> {
		override fun apply(t: CalverelResultInfo) : SettingItemContent{
			// The response is not read. The result is itemContent.copy with isSelected inverted,
			// which matches the value sent in toggleCommand.
			return itemContent.copy(isSelected = !itemContent.isSelected)
		}
	}

	private  class HdrStatusObserver(
			view: SettingDetailView,
			content: SettingItemContent,
			delegate: NetDelegate
	) : BaseObserver<Boolean>(delegate) {

		private val view: SettingDetailView = view
		private val content: SettingItemContent = content

		override fun onNext(t: Boolean) {
			// Sets the checked state of content from the HDR status that settingManager reported.
			view.setDetailChecked(t, content)
		}
	}

	private  class ResetDeviceMapper(private val setManagerPresenter: SetManagerPresenter) : Function<CalverelResultInfo, ObservableSource<out CalverelResultInfo>> {
		override fun apply(t: CalverelResultInfo): ObservableSource<out CalverelResultInfo> {
			// The resetFactory result is not read. The reboot is requested only after resetFactory
			// has emitted.
			return setManagerPresenter.fileService.rebootDevice()
		}
	}

	private class RestartObserver(delegate: NetDelegate) : BaseObserver<CalverelResultInfo>(delegate) {
		/**
		 * The result needs no handling here.
		 */
		override fun onNext(t: CalverelResultInfo) {

		}
	}

	private  class HdrTimeObserver(
			view: SettingDetailView,
			delegate: NetDelegate
	) : BaseObserver<List<SettingItemContent>>(delegate) {
		private val view: SettingDetailView = view

		override fun onNext(t: List<SettingItemContent>) {
			// This shows the list reloaded after the HDR time was set.
			view.showSettingList(t)
		}

		override fun onComplete() {
			super.onComplete()
			RetrofitClient.resetGlobalTimeouts()
			// onResetSettings is called only on success, after the timeouts are reset. On error it
			// is skipped.
			view.onResetSettings()
		}

		override fun onError(throwable: Throwable) {
			RetrofitClient.resetGlobalTimeouts()
			super.onError(throwable)
		}
	}

	private  class ToggleResultObserver(
			view: SettingDetailView,
			delegate: NetDelegate
	) : BaseObserver<SettingItemContent>(delegate) {
		private val view: SettingDetailView = view

		override fun onNext(t: SettingItemContent) {
			view.showSettingItem(t)
		}
	}

	private class ToggleMapper(private val itemContent: SettingItemContent) : Function<CalverelResultInfo, SettingItemContent> {
		override fun apply(t: CalverelResultInfo) : SettingItemContent{
			// Same flip as CommandToggleMapper, used by toggleItem, where no follow-up step comes
			// after it.
			return itemContent.copy(isSelected = !itemContent.isSelected)
		}
	}

	private  class SettingListObserver(
			view: SettingDetailView,
			delegate: NetDelegate
	) : BaseObserver<List<SettingItemContent>>(delegate) {
		private val view: SettingDetailView = view

		override fun onNext(t: List<SettingItemContent>) {
			// This shows the list reloaded after a successful folder check and format.
			view.showSettingList(t)
		}

		override fun onComplete() {
			RetrofitClient.resetGlobalTimeouts()
			super.onComplete()
		}

		override fun onError(throwable: Throwable) {
			RetrofitClient.resetGlobalTimeouts()
			super.onError(throwable)
		}
	}

}
