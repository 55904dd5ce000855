/*
 * Binder interface for a billing service in another process: register or unregister a listener
 * under a key, and request a purchase Bundle. Callers get an instance through Stub.asInterface,
 * which returns the local object directly or wraps the IBinder in Proxy. Proxy writes the
 * interface token and the arguments into a Parcel and transacts; on the service side
 * Stub.onTransact checks the token, reads the arguments in the same order and calls the
 * implementation. Transaction codes and argument order form the wire format, so both sides must
 * change together.
 */
package oms.mmc.pay.gmpay.plugin;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 支付插件提供的远程服务接口(跨进程)，方法及参数顺序即传输格式，两端须一致
 */
public abstract interface IMMCBillingService extends IInterface {
	public abstract void register(String key, IMMCBillListener listener) throws RemoteException;

	public abstract void unregister(String key, IMMCBillListener listener) throws RemoteException;

	public abstract Bundle getBuyIntent(int version, String packageName, String sku, String developerpayload) throws RemoteException;

	public static abstract class Stub extends Binder implements IMMCBillingService {
		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION; renumbering them changes which method a
		 * given code runs on the other side.
		 */
		static final int TRANSACTION_register = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_unregister = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_getBuyIntent = (IBinder.FIRST_CALL_TRANSACTION + 2);
		/**
		 * Proxy writes this as the interface token and onTransact checks it with enforceInterface,
		 * so both sides must use the same string.
		 */
		private static final String DESCRIPTOR = "oms.mmc.pay.gmpay.plugin.IMMCBillingService";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IMMCBillingService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// A binder from the same process returns the Stub itself, so calls skip parceling; a
			// binder from another process gets a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IMMCBillingService) {
				return (IMMCBillingService) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers the standard descriptor query used by IBinder.getInterfaceDescriptor.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_register: {
				// Throws SecurityException when the parcel's interface token does not match
				// DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				String key = data.readString();
				// The listener travels as a binder and is turned back into an IMMCBillListener
				// through that interface's own Stub.
				IMMCBillListener listener = IMMCBillListener.Stub.asInterface(data.readStrongBinder());
				this.register(key, listener);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_unregister: {
				data.enforceInterface(DESCRIPTOR);
				String key = data.readString();
				IMMCBillListener listener = IMMCBillListener.Stub.asInterface(data.readStrongBinder());
				this.unregister(key, listener);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getBuyIntent: {
				data.enforceInterface(DESCRIPTOR);
				int version = data.readInt();
				String packageName = data.readString();
				String sku = data.readString();
				String developerpayload = data.readString();
				Bundle result = this.getBuyIntent(version, packageName, sku, developerpayload);
				reply.writeNoException();
				// A leading 1 or 0 tells whether a Bundle follows, so a null result survives the
				// trip; Proxy reads this flag before unparceling.
				if (result != null) {
					reply.writeInt(1);
					result.writeToParcel(reply, 0);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			}
			// Codes not handled above fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IMMCBillingService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void register(String key, IMMCBillListener listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(key);
					// A null listener is sent as a null binder.
					_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					mRemote.transact(Stub.TRANSACTION_register, _data, _reply, 0);
					// Rethrows an exception that the service reported in the reply.
					_reply.readException();
				} finally {
					// Parcels come from a pool, so both are recycled in finally even when transact
					// throws.
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregister(String key, IMMCBillListener listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(key);
					_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					mRemote.transact(Stub.TRANSACTION_unregister, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public Bundle getBuyIntent(int version, String packageName, String sku, String developerpayload) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				Bundle _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(version);
					_data.writeString(packageName);
					_data.writeString(sku);
					_data.writeString(developerpayload);
					mRemote.transact(Stub.TRANSACTION_getBuyIntent, _data, _reply, 0);
					_reply.readException();
					if (0 != _reply.readInt()) {
						_result = Bundle.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}
