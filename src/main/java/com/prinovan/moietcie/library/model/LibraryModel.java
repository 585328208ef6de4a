/*
 * Holds the application's in-memory library of folios and subscriptions, each loaded lazily from
 * its DAO on first use, and guards changes with a ModificationKey. registerOperation hands that
 * key to the single running state-changing operation, and operationComplete replaces it, so
 * earlier holders can no longer pass validateKey. update, signIn, signOut and subscribe create
 * operations through OperationFactory and start them on the background executor, and each refuses
 * to start while a state-changing operation is registered. Changes to the current state-changing
 * operation, to the signed-in state and to whether an active subscription exists are dispatched as
 * PropertyChange lists on the changed signal.
 */
package com.prinovan.moietcie.library.model;

import com.prinovan.moietcie.auth.AuthenticationProvider;
import com.prinovan.moietcie.configuration.SettingsService;
import com.prinovan.moietcie.debug.log.DpsLog;
import com.prinovan.moietcie.debug.log.DpsLogCategory;
import com.prinovan.moietcie.library.operation.LibraryUpdate;
import com.prinovan.moietcie.library.operation.Operation;
import com.prinovan.moietcie.library.operation.OperationFactory;
import com.prinovan.moietcie.library.operation.OperationOwner;
import com.prinovan.moietcie.library.operation.SignIn;
import com.prinovan.moietcie.library.operation.SignOut;
import com.prinovan.moietcie.library.operation.Subscribe;
import com.prinovan.moietcie.model.Folio;
import com.prinovan.moietcie.model.FolioFactory;
import com.prinovan.moietcie.model.PropertyChange;
import com.prinovan.moietcie.model.Subscription;
import com.prinovan.moietcie.persistence.PersistenceManager;
import com.prinovan.moietcie.purchasing.PurchasingService;
import com.prinovan.moietcie.signal.Signal;
import com.prinovan.moietcie.signal.SignalFactory;
import com.prinovan.moietcie.signal.collection.SignalingHashMap;
import com.prinovan.moietcie.signal.collection.SignalingMap;
import com.prinovan.moietcie.utils.AssetUtils;
import com.prinovan.moietcie.utils.ModificationKey;
import com.prinovan.moietcie.utils.concurrent.BackgroundExecutor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Represents the data model of this application. This model typically wraps
 * persisted data, such as SQL records, and is responsible for reading and
 * caching this persisted data and committing in-memory changes to persistant
 * storage. In MVC this acts as the Model.
 *
 */
@Singleton
public class LibraryModel implements OperationOwner
{
	@Inject
	public LibraryModel(SignalFactory pSignalFactory, AuthenticationProvider pAuthenticationProvider)
	{
		_changedSignal = pSignalFactory.createSignal();
		_authenticationProvider = pAuthenticationProvider;
		_authenticationProvider.getAuthenticationChangedSignal()
				.add(_authenticationChangedHandler);
	}

	/**
	 * Triggers the first folio load. On SQLException it returns _folios, the same map _getFolios
	 * would return, which may be empty or only partly filled.
	 */
	public SignalingMap<String, Folio> getFolios()
	{
		SignalingHashMap<String, Folio> folios;
		try
		{
			folios = _getFolios();
		}
		catch (SQLException e)
		{
			DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
			folios = _folios;
		}
		return folios;
	}

	public SignalingMap<Subscription.SubscriptionHashKey, Subscription> getSubscriptions()
	{
		return _getSubscriptions();
	}

	public Signal<List<PropertyChange<LibraryModel>>> getChangedSignal()
	{
		return _changedSignal;
	}

	/**
	 * Builds a map keyed by folio id before touching the model, so a repeated id keeps the last
	 * folio in the list: ids a, b, a give two entries holding the second a. Only the putAll runs
	 * under the model lock.
	 */
	public void addFolios(ModificationKey pModificationKey, List<Folio> pFolios)
	{
		if (!validateKey(pModificationKey))
		{
			throw new IllegalArgumentException(
					"You must have the modificationKey in order to modify this item");
		}
		try
		{
			Map<String, Folio> addedFolios = new HashMap<String, Folio>();
			for (Folio folio : pFolios)
			{
				addedFolios.put(folio.getId(), folio);
			}
			SignalingHashMap<String, Folio> folios = _getFolios();
			synchronized (this)
			{
				folios.putAll(addedFolios);
			}
		}
		catch (SQLException e)
		{
			DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
		}
	}

	/**
	 * Unlike the other modifiers, this accepts either the model's key or a key that every listed
	 * folio accepts. With a wrong model key an empty list still throws, because validated stays
	 * false when the loop has nothing to check.
	 */
	public void removeFolios(ModificationKey pModificationKey, List<Folio> pFolios)
	{
		boolean validated = validateKey(pModificationKey);
		if (!validated)
		{
			// Every folio must accept the key
			for (Folio folio : pFolios)
			{
				validated = folio.validateKey(pModificationKey);
				if (!validated)
				{
					break;
				}
			}
		}
		if (!validated)
		{
			throw new IllegalArgumentException(
					"You must have the modificationKey in order to modify this item");
		}
		try
		{
			List<String> removedFolios = new ArrayList<String>();
			for (Folio folio : pFolios)
			{
				removedFolios.add(folio.getId());
			}
			SignalingHashMap<String, Folio> folios = _getFolios();
			synchronized (this)
			{
				// Removal goes by id, so any folio stored under a listed id is removed, whether or
				// not it is the same object.
				folios.removeAll(removedFolios);
			}
		}
		catch (SQLException e)
		{
			DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
		}
	}

	public void addSubscriptions(ModificationKey pModificationKey, List<Subscription> pSubscriptions)
	{
		// Subscriptions are keyed by their hash key, so a later subscription with the same hash
		// key replaces an earlier one in both the staging map and the model.
		if (!validateKey(pModificationKey))
		{
			throw new IllegalArgumentException(
					"You must have the modificationKey in order to modify this item");
		}
		Map<Subscription.SubscriptionHashKey, Subscription> addedSubscriptions = new HashMap<Subscription.SubscriptionHashKey, Subscription>();
		for (Subscription subscription : pSubscriptions)
		{
			addedSubscriptions.put(subscription.getHashKey(), subscription);
		}
		SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> subscriptions = _getSubscriptions();
		synchronized (this)
		{
			subscriptions.putAll(addedSubscriptions);
			// Java monitors are reentrant, so refreshIsCurrentlySubscribed can take this same lock
			// again; it runs after every add or remove because either may change which
			// subscription is active.
			refreshIsCurrentlySubscribed();
		}
	}

	public void removeSubscriptions(ModificationKey pModificationKey,
			List<Subscription> pSubscriptions)
	{
		if (!validateKey(pModificationKey))
		{
			throw new IllegalArgumentException(
					"You must have the modificationKey in order to modify this item");
		}
		List<Subscription.SubscriptionHashKey> removedSubscriptions = new ArrayList<Subscription.SubscriptionHashKey>();
		for (Subscription subscription : pSubscriptions)
		{
			removedSubscriptions.add(subscription.getHashKey());
		}
		SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> subscriptions = _getSubscriptions();
		synchronized (this)
		{
			subscriptions.removeAll(removedSubscriptions);
			refreshIsCurrentlySubscribed();
		}
	}

	/**
	 * Returns null when a state-changing operation is already registered or start throws
	 * DoubleStartException, so callers must handle null.
	 */
	public LibraryUpdate update()
	{
		if (getCurrentStateChangingOperation() == null)
		{
			LibraryUpdate operation = _operationFactory.createUpdate(this);
			try
			{
				operation.start(_executor);
				return operation;
			}
			catch (Operation.DoubleStartException e)
			{
				DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
			}
		}
		return null;
	}

	public SignIn signIn(String pEmailAddress, String pPassword)
	{
		if (getCurrentStateChangingOperation() == null)
		{
			SignIn operation = _operationFactory.createSignIn(pEmailAddress, pPassword, null);
			try
			{
				operation.start(_executor);
				return operation;
			}
			catch (Operation.DoubleStartException e)
			{
				DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
			}
		}
		return null;
	}

	/**
	 * If a LibraryUpdate is running, it is cancelled and sign-out is chained to its removed
	 * signal, and this call returns null. Any other running state-changing operation makes the
	 * call return null and do nothing.
	 */
	public SignOut signOut()
	{
		SignOut operation = null;

		Operation<?> stateChangingOperation = getCurrentStateChangingOperation();

		if (stateChangingOperation == null)
		{
			operation = _signOut();
		}
		else
		{
			if (stateChangingOperation instanceof LibraryUpdate)
			{
				((LibraryUpdate) stateChangingOperation).getRemovedSignal()
						.addOnce(_chainedSignOutHandler);
				// The one-shot handler is added before cancel, so a removed signal dispatched from
				// within cancel still reaches it.
				stateChangingOperation.cancel();
			}
		}

		return operation;
	}

	/**
	 * Checks again for a running state-changing operation, so when the chained handler calls this
	 * it does nothing while another such operation is still registered.
	 */
	private SignOut _signOut()
	{
		if (getCurrentStateChangingOperation() == null)
		{
			SignOut operation = _operationFactory.createSignOut();
			try
			{
				operation.start(_executor);
				return operation;
			}
			catch (Operation.DoubleStartException e)
			{
				DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
			}
		}
		return null;
	}

	/**
	 * Unlike update and signIn, this returns the operation even when start throws
	 * DoubleStartException; it returns null only when a state-changing operation is already
	 * registered.
	 */
	public Subscribe subscribe(String pExternalProductId, PurchasingService.PurchaseResponse pPurchaseResponse)
	{
		Subscribe operation = null;
		if (getCurrentStateChangingOperation() == null)
		{
			operation = _operationFactory.createSubscribe(this, pExternalProductId,
					pPurchaseResponse);
			try
			{
				operation.start(_executor);
			}
			catch (Operation.DoubleStartException e)
			{
				DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
			}
		}

		return operation;
	}

	/**
	 * Compares by reference, so only the exact key object currently held passes. A null key never
	 * passes, because _modificationKey is set at construction and only ever replaced with a new
	 * key.
	 */
	public synchronized boolean validateKey(ModificationKey pModificationKey)
	{
		return pModificationKey == _modificationKey;
	}

	public synchronized Operation<?> getCurrentStateChangingOperation()
	{
		return _currentStateChangingOperation;
	}

	/**
	 * A second state-changing operation is rejected with an exception before anything changes;
	 * operations that do not change state are only tracked by id. The change list is built before
	 * the map update and dispatched after it, all under the model lock.
	 */
	@Override
	public synchronized void registerOperation(Operation<?> pOperation)
	{
		List<PropertyChange<LibraryModel>> changes = null;

		if (pOperation.isStateChanging())
		{
			if (_currentStateChangingOperation != null)
			{
				throw new IllegalArgumentException(
						"Cannot add a StateChanging Operation when one already exists");
			}
			_currentStateChangingOperation = pOperation;
			_currentStateChangingOperation.provideKey(_modificationKey);
			changes = PropertyChange.createList(this, "currentStateChangingOperation", null,
					_currentStateChangingOperation);
		}

		// Keyed by operation id, so registering another operation with the same id replaces the
		// earlier entry.
		_currentOperations.put(pOperation.getId(), pOperation);

		if (changes != null)
		{
			_changedSignal.dispatch(changes);
		}
	}

	/**
	 * Completing an operation that is not the current state-changing one only removes it from the
	 * map and dispatches nothing. Otherwise the new key stops the finished operation's key from
	 * passing validateKey.
	 */
	@Override
	public synchronized void operationComplete(Operation<?> pOperation)
	{
		_currentOperations.remove(pOperation.getId());

		if (_currentStateChangingOperation == pOperation)
		{
			_currentStateChangingOperation = null;
			_modificationKey = new ModificationKey();

			List<PropertyChange<LibraryModel>> changes = PropertyChange.createList(this,
					"currentStateChangingOperation", pOperation, null);
			_changedSignal.dispatch(changes);
		}
	}

	public synchronized String getServerLastModifiedDate()
	{
		return _serverLastModifiedDate;
	}

	/**
	 * The key is checked before the lock is taken; validateKey takes the lock on its own.
	 */
	public void setServerLastModifiedDate(ModificationKey pModificationKey,
			String pLastModifiedDate)
	{
		if (!validateKey(pModificationKey))
		{
			throw new IllegalArgumentException(
					"You must have the modificationKey in order to modify this item");
		}

		synchronized (this)
		{
			_serverLastModifiedDate = pLastModifiedDate;
		}
	}

	public boolean isSignedIn()
	{
		return _authenticationProvider.isAuthenticated();
	}

	/**
	 * Forces the lazy load first, since only refreshIsCurrentlySubscribed sets
	 * _activeSubscription. If loading fails, the flag is reset and this returns false.
	 */
	public boolean isCurrentlySubscribed()
	{
		if (!_haveLoadedSubscriptions.get())
		{
			_getSubscriptions();
		}
		return _activeSubscription != null;
	}

	/**
	 * The active subscription is the first one, in map iteration order, whose end date is null.
	 * The change handler moves with it, so an endDate change on it calls back here.
	 */
	private void refreshIsCurrentlySubscribed()
	{
		SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> subscriptions = _getSubscriptions();
		boolean changed = false;
		boolean found = false;
		synchronized (this)
		{
			for (Subscription subscription : subscriptions.values())
			{
				if (subscription.getEndDate() == null)
				{
					found = true;
					if (_activeSubscription != subscription)
					{
						if (_activeSubscription != null)
						{
							_activeSubscription.getChangedSignal()
									.remove(_subscriptionChangedHandler);
						}
						// Read before the assignment, so changed is true only when going from no
						// active subscription to one; switching from one active subscription to
						// another dispatches nothing.
						changed = _activeSubscription == null;
						_activeSubscription = subscription;
						_activeSubscription.getChangedSignal().add(_subscriptionChangedHandler);
					}
					break; //We found an active subscription, break.
				}
			}

			if (!found)
			{
				//There was no active subscription
				if (_activeSubscription != null)
				{
					_activeSubscription.getChangedSignal().remove(_subscriptionChangedHandler);
					_activeSubscription = null;
					changed = true;
				}
			}
		}

		if (changed)
		{
			// Dispatched outside the lock, with !found as the old value: losing the last active
			// subscription sends true then false, and gaining one sends false then true.
			_changedSignal.dispatch(PropertyChange.createList(this, "isCurrentlySubscribed",
					!found, found));
		}
	}

	/**
	 * getAndSet marks the load as done before reading, so a nested call on the same thread, such
	 * as the one from refreshIsCurrentlySubscribed, returns the map at once instead of loading
	 * again. On SQLException the flag is set back to false, so the next call retries on top of
	 * whatever entries were already added.
	 */
	private SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> _getSubscriptions()
	{
		synchronized (_haveLoadedSubscriptions)
		{
			Boolean previous = _haveLoadedSubscriptions.getAndSet(true);
			if (!previous)
			{
				try
				{
					synchronized (this)
					{
						for (Subscription subscription : Subscription.getDao())
						{
							_subscriptions.put(subscription.getHashKey(), subscription);
						}
						refreshIsCurrentlySubscribed();
					}
				}
				catch (SQLException e)
				{
					_haveLoadedSubscriptions.set(false);
					DpsLog.e(DpsLogCategory.DATABASE, e,
							"There was a problem accessing the Database");
				}
			}
		}
		return _subscriptions;
	}

	/**
	 * Same lazy-load pattern as _getSubscriptions, with its own flag and lock; the throws clause
	 * is kept although the DAO exception is caught inside.
	 */
	private SignalingHashMap<String, Folio> _getFolios() throws SQLException
	{
		synchronized (_haveLoadedFolios)
		{
			Boolean previous = _haveLoadedFolios.getAndSet(true);
			if (!previous)
			{
				try
				{
					synchronized (this)
					{
						for (Folio folio : Folio.getDao())
						{
							// Example: shouldPersist false with installed version -1 is
							// unpersisted and left out of the map, while the same folio at
							// installed version 0 is kept.
							if (!folio.shouldPersist() && folio.getInstalledVersion() <= -1)
							{
								folio.unpersist();
							}
							else
							{
								_folios.put(folio.getId(), folio);
							}
						}
					}
				}
				catch (SQLException e)
				{
					_haveLoadedFolios.set(false);
					DpsLog.e(DpsLogCategory.DATABASE, e,
							"There was a problem accessing the Database");
				}
			}
		}
		return _folios;
	}

	/**
	 * Loads both collections first if needed, then saves every subscription and then every folio;
	 * any SQLException ends the whole pass and leaves the remaining items unsaved.
	 */
	public void persist()
	{
		try
		{
			for (Subscription subscription : _getSubscriptions().values())
			{
				subscription.persist();
			}
			for (Folio folio : _getFolios().values())
			{
				folio.persist();
			}
		}
		catch (SQLException e)
		{
			DpsLog.e(DpsLogCategory.DATABASE, e,
					"Error when trying to persist LibraryModel state to database");
		}
	}

	/**
	 * Every registered operation keyed by id until operationComplete removes it.
	 */
	protected final SignalingHashMap<String, Operation<?>> _currentOperations = new SignalingHashMap<String, Operation<?>>();
	protected Operation<?> _currentStateChangingOperation = null;
	/**
	 * Handed only to the current state-changing operation and replaced when that operation
	 * completes.
	 */
	protected ModificationKey _modificationKey = new ModificationKey();
	/**
	 * Both load flags also serve as the locks that serialise the first load of their collection.
	 */
	private AtomicBoolean _haveLoadedFolios = new AtomicBoolean(false);
	protected AtomicBoolean _haveLoadedSubscriptions = new AtomicBoolean(false);
	private final SignalFactory.SignalImpl<List<PropertyChange<LibraryModel>>> _changedSignal;
	private final SignalingHashMap<String, Folio> _folios = new SignalingHashMap<String, Folio>();
	private final SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> _subscriptions = new SignalingHashMap<Subscription.SubscriptionHashKey, Subscription>();
	private String _serverLastModifiedDate = null;
	private Subscription _activeSubscription = null;

	/*package*/@Inject PersistenceManager _persistenceManager;
	/*package*/@Inject OperationFactory _operationFactory;
	/*package*/@Inject BackgroundExecutor _executor;
	/*package*/@Inject SignalFactory _signalFactory;
	/*package*/@Inject FolioFactory _folioFactory;
	/*package*/@Inject AssetUtils _assetUtils;
	/*package*/@Inject SettingsService _settingsService;
	/*package*/final AuthenticationProvider _authenticationProvider;

	/**
	 * Added with addOnce in signOut and called when the cancelled LibraryUpdate is removed; its
	 * return value is dropped, so the caller of signOut never receives this SignOut.
	 */
	private final Signal.Handler<Operation<Void>> _chainedSignOutHandler = new Signal.Handler<Operation<Void>>()
	{
		@Override
		public void onDispatch(Operation<Void> pData)
		{
			_signOut();
		}
	};

	/**
	 * Only endDate changes matter, since an end date decides whether a subscription counts as
	 * active; refresh runs once for each matching entry in the list.
	 */
	private final Signal.Handler<List<PropertyChange<Subscription>>> _subscriptionChangedHandler = new Signal.Handler<List<PropertyChange<Subscription>>>()
	{
		@Override
		public void onDispatch(List<PropertyChange<Subscription>> pChange)
		{
			for (PropertyChange<Subscription> change : pChange)
			{
				if (change.getPropertyName().equals("endDate"))
				{
					refreshIsCurrentlySubscribed();
				}
			}
		}
	};

	/**
	 * The old value is taken as the negation of the new one, so each dispatch reports a flip of
	 * isSignedIn.
	 */
	private final Signal.Handler<Boolean> _authenticationChangedHandler = new Signal.Handler<Boolean>()
	{
		@Override
		public void onDispatch(Boolean pAuthenticated)
		{
			_changedSignal.dispatch(PropertyChange.createList(LibraryModel.this, "isSignedIn",
					!pAuthenticated, pAuthenticated));
		}
	};
}
